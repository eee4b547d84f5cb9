package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.wasp.sdk.push.model.PushMessage;

/**
 * Base for handlers of incoming push messages. Subclasses implement handleMessage, may throw from
 * it, and can read the type set through setHandlerType. onLegacyEvent does nothing unless
 * overridden.
 */
public abstract class PushMessageHandler {
	 protected int handlerType;

	 public final void setHandlerType(int type) {
	     this.handlerType = type;
	     return;
	 }

	 public abstract boolean handleMessage(PushMessage message, Context ctx) throws Exception;

	 @Deprecated
	 public void onLegacyEvent(String action, Bundle data) {
	     return;
	 }
}
