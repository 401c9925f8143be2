// Stand-in of Vault's API, which no registry here serves: only the members that the plug-in calls.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
