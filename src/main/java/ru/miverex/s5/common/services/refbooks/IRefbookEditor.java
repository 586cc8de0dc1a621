package ru.miverex.s5.common.services.refbooks;

import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Редактор справочника
 */
public interface IRefbookEditor
    extends
      IEntityEditor<IRefbook> {

  // ------------------------------------------------------------------------------------
  // API интерфейса
  //

  /**
   * Возвращает признак изменения справочника (помимо списка элементов справочника).
   *
   * @return boolean - признак изменения записи справочника
   */
  boolean isRefbookChanged();

  /**
   * Возвращает признак изменения набора элементов справочника.
   *
   * @return boolean - признак изменения набора элементов справочника
   */
  boolean isItemChanged();

  /**
   * Возвращает ИД {@link IRefbook}.
   *
   * @return {@link String} - ИД {@link IRefbook}
   */
  String id();

  /**
   * Устанавливает ИД {@link IRefbook}
   *
   * @param aId {@link String} - ИД {@link IRefbook}
   */
  void setId( String aId );

  /**
   * Возвращает имя {@link IRefbook}.
   *
   * @return {@link String} - имя {@link IRefbook}
   */
  String nmName();

  /**
   * Задает {@link INameable#nmName()} для {@link IRefbook}.
   *
   * @param aNmName {@link String} - {@link INameable#nmName()} для {@link IRefbook}
   */
  void setNmName( String aNmName );

  /**
   * Возвращает описание {@link IRefbook}.
   * <p>
   * Возвращаемое значение является значением {@link INameable#description()}.
   *
   * @return {@link String} - описание {@link IRefbook}
   */
  String description();

  /**
   * Задает значение {@link INameable#description()} для {@link IRefbook}.
   *
   * @param aDescription {@link String} - описание {@link IRefbook}
   */
  void setDescription( String aDescription );

  /**
   * Возвращает ИД класса элементов справочника.
   *
   * @return {@link String} - ИД класса элементов справочника.
   */
  String itemClassId();

  /**
   * Возвращает список атрибутов, существующих у элементов справочника.
   *
   * @return {@link IStridablesList}&lt;{@link IAttrInfo}&gt; - список атрибутов элементов справочника
   */
  IStridablesList<IAttrInfo> itemAttrInfoes();

  /**
   * Возвращает список ссылок на другие объекты, существующих у элементов справочника.
   *
   * @return {@link IStridablesList}&lt;{@link ILinkInfo}&gt; - список ссылок на другие объекты, существующих у элементов
   *         справочника.
   */
  IStridablesList<ILinkInfo> itemLinkInfoes();

  /**
   * Добавляет информацию об атрибуте элементов справочника.
   *
   * @param aInfo {@link IAttrInfo} - добавляемая информация об атрибуте
   */
  void addItemAttrInfo( IAttrInfo aInfo );

  /**
   * Удаляет описание атрибута элементов справочника.
   *
   * @param aAttrId String - ИД удаляемого описания атрибута
   */
  void removeItemAttrInfo( String aAttrId );

  /**
   * Добавляет описание ссылки элементов справочника.
   *
   * @param aInfo {@link ILinkInfo} - добавляемая информация о ссылке
   */
  void addItemLinkInfo( ILinkInfo aInfo );

  /**
   * Удаляет описание ссылки элементов справочника.
   *
   * @param aLinkId String - ИД удаляемого описания ссылки
   */
  void removeItemLinkInfo( String aLinkId );

}
