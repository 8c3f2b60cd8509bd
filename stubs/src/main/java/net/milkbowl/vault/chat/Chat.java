// Stand-in for Vault's net.milkbowl.vault.chat.Chat: only named as a type by the plugin.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
