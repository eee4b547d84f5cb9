// Stand-in for the Wasp push SDK's message.
package com.wasp.sdk.push.model;

public class PushMessage {
}
