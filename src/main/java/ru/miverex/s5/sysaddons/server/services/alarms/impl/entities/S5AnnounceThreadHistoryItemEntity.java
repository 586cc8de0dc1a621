package ru.miverex.s5.sysaddons.server.services.alarms.impl.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;

/**
 * Сущность одной записи в истории объявлений сообщений
 */
@Entity
@Table(
    name = "S5AnnounceThreadHistoryItemEntity" //$NON-NLS-1$
)
public class S5AnnounceThreadHistoryItemEntity
    implements IAnnounceThreadHistoryItem, Serializable {

  private static final long      serialVersionUID = 157157L;

  @Id
  @GeneratedValue
  @Column(
      name = "item_id" //$NON-NLS-1$
  )
  private Long                   itemId;

  @Column(
      name = "timestamp" //$NON-NLS-1$
  )
  private Long                   timestamp;

  @Column(
      name = "thread_Id" //$NON-NLS-1$
  )
  private String                 threadId;

  @Column(
      name = "params" //$NON-NLS-1$
  )
  private String                 params;

  /**
   * Конструктор для хранения
   * 
   * @param aTimestamp Long - таймштамп,
   * @param aThreadId String - идентификатор потока,
   * @param aParams IOptionSet - параметры потока на момент объявления
   */
  public S5AnnounceThreadHistoryItemEntity( final Long aTimestamp, final String aThreadId,
      final IOptionSet aParams ) {
    // The option set is stored in the params column as text built by OptionSetKeeper.KEEPER, so it
    // fits in one string column.
    timestamp = aTimestamp;
    threadId = aThreadId;
    params = OptionSetKeeper.KEEPER.toStr( aParams );
  }

  /**
   * Конструктор без параметров для JPA
   */
  protected S5AnnounceThreadHistoryItemEntity() {
    // nop
  }

  /**
   * Конструктор для замены интерфейса на эксземпляр класса для использования их в наборах
   * 
   * @param aItem {@link IAnnounceThreadHistoryItem} - декларируемый объект
   */
  public S5AnnounceThreadHistoryItemEntity( final IAnnounceThreadHistoryItem aItem ) {
    // Copies the timestamp, thread id and serialized params out of any implementation, so the
    // entity can be persisted or put in sets in its place.
    timestamp = aItem.timestamp();
    threadId = aItem.announceThreadId();
    params = OptionSetKeeper.KEEPER.toStr( aItem.params() );
  }

  @Override
  public long timestamp() {
    // Unboxes the stored value, so a row whose timestamp column is null makes this throw
    // NullPointerException.
    return timestamp.longValue();
  }

  @Override
  public String announceThreadId() {
    return threadId;
  }

  @Override
  public IOptionSet params() {
    // The text is parsed on every call; no parsed copy is kept in the entity.
    IOptionSet result = OptionSetKeeper.KEEPER.fromStr( params );
    return result;
  }

}
