// Stand-in for the Sobot customer-service SDK, which no registry serves: the request that opens a chat
// (the app's key and the user it is for).
package com.sobot.chat.api.model;

public class Information {
    public String appkey;
    public String uid;
    public String uname;
}
