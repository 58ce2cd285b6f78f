package com.jy.patient.android.evenBus;

/**
 * Event with no data: any post closes the screens subscribed to it (call prompt and voice call).
 */
public class FinishActEvenbus {
}
