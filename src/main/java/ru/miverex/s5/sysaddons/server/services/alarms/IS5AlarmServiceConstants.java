/*
 * Names of the message topics for alarm delivery and alarm state changes.
 */
package ru.miverex.s5.sysaddons.server.services.alarms;

public interface IS5AlarmServiceConstants {
  
  String ALARM_DELIVERY_TOPIC     = "topic/tsAlarmDeliveryTopic";
  String ALARM_STATE_CHANGED_TOPIC = "topic/tsAlarmStateChangedTopic";
  
}
