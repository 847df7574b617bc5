// Stand-in for the Sobot customer-service SDK, which no registry serves: the chat service is not
// rebuilt, so starting a chat only keeps the request, which a test can read from lastInformation.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public final class SobotApi {

    /** The request of the latest startSobotChat call, or null before any. */
    public static Information lastInformation;

    private SobotApi() {
    }

    /** Opens the customer-service chat described by information. */
    public static void startSobotChat(Context context, Information information) {
        lastInformation = information;
    }
}
