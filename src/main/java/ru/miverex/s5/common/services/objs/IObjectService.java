package ru.miverex.s5.common.services.objs;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Интерфейс для доступа к объектам.
 * <p>
 * Слушателям возвращаются события создания, модификации или удаления объектов.
 */
public interface IObjectService
    extends IObjectReader, IS5Service {

  /**
   * The service identifier.
   */
  String SERVICE_ID = "s5.service.ObjectService"; //$NON-NLS-1$

  /**
   * Создать новый объект.
   * <p>
   * Создает пустой, не зарегистрированный на сервере редактор создаваемого объекта. Все обязательные атрибуты и
   * обязательные основные ссылки указаны, но без значений.
   *
   * @param aClassId - идентификатор класса создаваемого объекта
   * @return IBsObjectEditor - новый редактор объекта
   */
  IBsObjectEditor createObject( String aClassId );

  /**
   * Редактировать существующий объект.
   *
   * @param aObjId - код объекта
   * @return IBsObjectEditor - редактор объекта
   */
  IBsObjectEditor editObject( long aObjId );

  /**
   * Сохранить изменения или добавить новый объект на сервер.
   * <p>
   * Сохранение объектов происходит атомарно, т.е. все сохраняются или ни одно.
   *
   * @param aEditors - список изменяемых объектов
   * @param aDeletedObjIds - список удаляемых объектов с необходимыми проверками удаления со стороны сервера
   */
  void save( ITsReferenceCollection<IBsObjectEditor> aEditors, ILongList aDeletedObjIds );

  /**
   * Сохранить изменения или добавить новый объект на сервер.
   * <p>
   * Сохранение объектов происходит атомарно, т.е. все сохраняются или ни одно.
   *
   * @param aEditors - список изменяемых объектов
   */
  void saveObjectEditors( ITsReferenceCollection<IBsObjectEditor> aEditors );

  /**
   * Отменяет изменения указанных объектов.
   *
   * @param aObjIds - набор идентификаторов объектов
   */
  void cancelObjectChanges( ILongList aObjIds );

  /**
   * Удалить объекты.
   *
   * @param aObjIds - идентификаторы удаляемых объектов
   */
  void delete( ILongList aObjIds );

  /**
   * Добавление слушателей, которые будут получать события.
   *
   * @param aListener - слушатель событий
   */
  void addObjectServiceListener( IObjectServiceListener aListener );

  /**
   * Удаление слушателей.
   *
   * @param aListener - слушатель событий
   */
  void removeObjectServiceListener( IObjectServiceListener aListener );

}
