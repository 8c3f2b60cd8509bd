// Part of the stand-in server: the economy plugin's part, Vault's Economy kept in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> accounts = new HashMap<>();

    @Override
    public double getBalance(String playerName) {
        return accounts.getOrDefault(playerName, 0.0);
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (amount > getBalance(playerName)) {
            return new EconomyResponse(false, "Insufficient funds");
        }
        accounts.put(playerName, getBalance(playerName) - amount);
        // Built with no amount or balance, which Vault's responses report.
        return new EconomyResponse(true, null);
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, double amount) {
        accounts.put(playerName, getBalance(playerName) + amount);
        return new EconomyResponse(true, null);
    }
}
