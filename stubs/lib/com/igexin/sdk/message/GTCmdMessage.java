// Stand-in for the Getui SDK's GTCmdMessage, replacing that library for this project: the type of
// GTIntentService.onReceiveCommandResult; this stand-in has no server commands, so none is made.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
