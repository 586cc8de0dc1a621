package ru.miverex.tslib.utils.misc;

/**
 * Базовый интерфейс продюсера событий для слушателей {@link IGenericChangeListener}.
 *
 */
public interface IGenericChangeEventProducer {

  /**
   * Добавляет слушателя уведомлений об изменениях.
   * <p>
   * Если слушатель уже зарегистрирован клиент не регистрируется повторно.
   *
   * @param aListener {@link IGenericChangeListener} - добавляемый клиент
   */
  void addGenericChangeListener( IGenericChangeListener aListener );

  /**
   * Удаляет слушателя уведомлений об изменениях.
   *
   * @param aListener {@link IGenericChangeListener} - изымаемый клиент
   */
  void removeGenericChangeListener( IGenericChangeListener aListener );
}
