// Stand-in for the analytics SDK's stored event.
package org.alex.analytics.biz.core.domain;

public class AppEvent {
}
