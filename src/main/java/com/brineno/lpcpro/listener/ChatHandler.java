/*
 * Passes each chat message through one shared Channel, copies the returned console format onto the
 * original message, then empties its viewer set.
 */
package com.brineno.lpcpro.listener;

import com.brineno.lpcpro.channel.Channel;
import com.brineno.lpcpro.channel.ChatMessage;

final class ChatHandler {

    private static final Channel WRITE_CHANNEL = new Channel();

    private ChatHandler() {}

    static void handle(ChatMessage chatMessage) {
        ChatMessage result = WRITE_CHANNEL.sendMessage(chatMessage);
        chatMessage.setConsoleFormat(result.getConsoleFormat());
        chatMessage.getViewers().clear();
    }
}
