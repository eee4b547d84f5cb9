// Stand-in for the Neptune SDK's activation result.
package org.neptune.bean;

public class ActivationBean {
    public String reason;
}
