// Stand-in of Vault's API: only what the plug-in calls.
package net.milkbowl.vault.economy;

/**
 * Unlike Vault's EconomyResponse, this carries no amount, balance or result type.
 */
public class EconomyResponse {
}
