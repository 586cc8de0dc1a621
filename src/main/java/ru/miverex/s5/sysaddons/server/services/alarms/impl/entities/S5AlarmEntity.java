package ru.miverex.s5.sysaddons.server.services.alarms.impl.entities;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;

import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.flacon.IFlacon;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5Alarm;

/**
 * Сущность тревоги, с её флаконом и историей объявлений.
 * <p>
 * Clients get the alarm as {@link S5Alarm} ({@link #alarm()}), not the entity.
 */
@Entity
public class S5AlarmEntity {

  @Id
  @GeneratedValue
  private Long   alarmId;
  private long   timestamp;
  private String priority;
  private byte   sublevel;
  private long   authorObjId;
  private long   userObjId;
  private String alarmDefId;
  private String message;

  @OneToOne( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
  @JoinColumn( name = "flacon_id" ) //$NON-NLS-1$
  private S5FlaconEntity flacon;

  @OneToMany( cascade = CascadeType.ALL )
  @JoinColumn( name = "alarm_id" ) //$NON-NLS-1$
  @OrderBy( "timestamp" ) //$NON-NLS-1$
  private List<S5AnnounceThreadHistoryItemEntity> history = new ArrayList<>();

  /**
   * Конструктор без параметров для JPA
   */
  protected S5AlarmEntity() {
    // nop
  }

  /**
   * Конструктор новой тревоги: приоритет и сообщение берутся из описания тревоги.
   *
   * @param aTimestamp long - время тревоги
   * @param aDef {@link IAlarmDef} - описание тревоги
   * @param aSublevel byte - подуровень тревоги
   * @param aAuthorObjId long - идентификатор объекта-автора
   * @param aUserObjId long - идентификатор пользователя объекта
   * @param aFlacon {@link IFlacon} - флакон с данными тревоги
   */
  public S5AlarmEntity( long aTimestamp, IAlarmDef aDef, byte aSublevel, long aAuthorObjId, long aUserObjId,
      IFlacon aFlacon ) {
    timestamp = aTimestamp;
    priority = aDef.priority().id();
    sublevel = aSublevel;
    authorObjId = aAuthorObjId;
    userObjId = aUserObjId;
    alarmDefId = aDef.id();
    message = aDef.message();
    flacon = new S5FlaconEntity( aFlacon );
  }

  /**
   * @return {@link IAlarm} - the alarm as a value
   */
  public IAlarm alarm() {
    return new S5Alarm( alarmId.longValue(), timestamp, EAlarmPriority.findById( priority ), sublevel, authorObjId,
        userObjId, alarmDefId, message );
  }

  /**
   * @return {@link IFlacon} - флакон тревоги
   */
  public IFlacon flacon() {
    return flacon;
  }

  /**
   * @return List&lt;{@link IAnnounceThreadHistoryItem}&gt; - история объявлений по времени
   */
  public List<? extends IAnnounceThreadHistoryItem> history() {
    return history;
  }

  /**
   * Добавляет элемент в историю объявлений.
   *
   * @param aItem {@link IAnnounceThreadHistoryItem} - элемент истории
   */
  public void addHistoryItem( IAnnounceThreadHistoryItem aItem ) {
    history.add( new S5AnnounceThreadHistoryItemEntity( aItem ) );
  }

}
