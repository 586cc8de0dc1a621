package ru.miverex.s5.common.services.links;

import ru.miverex.s5.common.services.IS5Service;

/**
 * Сервис поддержки связей между объектами.
 */
public interface ILinkService
    extends ILinkReader, IS5Service {

  /**
   * Идентификатор сервиса
   */
  public static final String SERVICE_ID = "s5.service.LinkService";

  /**
   * Добавляет слушателя сервиса связей.
   *
   * @param aListener {@link ILinkServiceListener} - добавляемый слушатель. Не равен <b>null</b>.
   * @throws TsNullArgumentRtException аргумент <i>aListener</i> = null
   */
  public void addLinkServiceListener( ILinkServiceListener aListener );

  /**
   * Удаляет слушателя сервиса связей.
   *
   * @param aListener {@link ILinkServiceListener} - удаляемый слушатель. Не равен <b>null</b>.
   * @throws TsNullArgumentRtException аргумент <i>aListener</i> = null
   */
  public void removeLinkServiceListener( ILinkServiceListener aListener );

}
