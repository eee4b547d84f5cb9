/*
 * Reads an EventBatch from the Bundle and decides whether its events get uploaded. Nothing happens
 * while the status flag is enabled. A device token that passes the validator is reported and stops
 * the call. Otherwise checkUpload weighs the loaded events, the elapsed time and the stored count,
 * then picks dispatch (1), retry (2) or nothing.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.EventBatch;

public final class EventHandler2 extends BaseEventHandler implements EventCallback
{

	public final void handleBundle(Bundle bundle, EventInfo info)
	{
		EventBatch dataPackage = bundle.getParcelable("b_k_e_d");
		
		if (info.status.enabled.get()) {
			return;
		}
		
		if (Validator.isValid(info.device.token)) {
			Reporter.report(7);
			return;
		}
		
		if (dataPackage == null) {
			return;
		}
		
		long startTime = EventInfo.getStartTime();
		// Milliseconds since EventInfo's start time; e.g. start 1000 and now 6000 give 5000,
		// passed on together with the stored count, which is 0 when unset.
		long elapsedTime = System.currentTimeMillis() - startTime;
		List<AppEvent> events = dataPackage.loadEvents(info.source, dataPackage.getCategory());
		int retryCount = Preferences.getInstance().getInt("u_e_f_c", 0);
		int result = dataPackage.checkUpload(events, elapsedTime, retryCount, info.source);
		
		if (result == 1) {
			dispatch(dataPackage, this, info, retryCount);
		}
		else if (result == 2) {
			retry(info, retryCount);
		}
	}

	@Override
	public final EventResult resolve(EventBatch eventData, EventResolver resolver)
	{
		return resolver.resolveEvent(eventData.getCategory());
	}
}
