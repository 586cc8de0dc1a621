package ru.miverex.tslib.utils.misc;

/**
 * Расширение продюсера событий вида {@link IGenericChangeEventProducer}.
 *
 */
public interface IGenericChangeEventProducerEx
    extends IGenericChangeEventProducer {

  /**
   * Выключает рассылку сообщений.
   */
  void pauseFiring();

  /**
   * Включает рассылку сообщений.
   * <p>
   * Пока рассылка была выключена с помощью {@link #pauseFiring()}, сообщения не рассылались, но запоминался факт
   * события.
   *
   * @param aFireDelayed boolean - признак, следует ли сразу разослать сообщение, если были события при выключенной
   *          рассылке
   */
  void resumeFiring( boolean aFireDelayed );

}
