/*
 * Empty marker posted on RxBus each time the closeYYCommand JS method is invoked.
 */
package com.yy.mobile.event.ui;

public class YYCommandCloseEvent {
}
