// Stand-in for the game's command source: who typed a command and gets its replies.
package net.minecraft.core.net.command;

public interface CommandSource {
    void sendMessage(String message);
}
