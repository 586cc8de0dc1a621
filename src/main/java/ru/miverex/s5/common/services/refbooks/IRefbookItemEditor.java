package ru.miverex.s5.common.services.refbooks;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Редактор объекта-элемента справочника.
 */
public interface IRefbookItemEditor
    extends IEntityEditor<IRefbookItem> {

  /**
   * Возвращает признак изменения атрибутов или имени объекта.
   *
   * @return boolean - признак изменения атрибутов или имени объекта
   */
  boolean isItemChanged();

  /**
   * Возвращает ИД {@link IRefbookItem}.
   *
   * @return {@link String} - ИД {@link IRefbookItem}
   */
  String id();

  /**
   * Устанавливает ИД объекта {@link IRefbookItem}
   *
   * @param aId {@link String} - ИД {@link IRefbookItem}
   */
  void setId( String aId );

  /**
   * Возвращает имя {@link IRefbookItem}.
   *
   * @return {@link String} - имя {@link IRefbookItem}
   */
  String nmName();

  /**
   * Задает {@link INameable#nmName()} для {@link IRefbookItem}.
   *
   * @param aNmName {@link String} - {@link INameable#nmName()} для {@link IRefbookItem}
   */
  void setNmName( String aNmName );

  /**
   * Возвращает описание {@link IRefbookItem}.
   * <p>
   * Возвращаемое значение является значением {@link INameable#description()}.
   *
   * @return {@link String} - описание {@link IRefbookItem}
   */
  String description();

  /**
   * Задает {@link INameable#description()} для {@link IRefbookItem}.
   *
   * @param aDescription {@link String} - описание {@link IRefbookItem}
   */
  void setDescription( String aDescription );

  /**
   * Возвращает ИД класса объекта.
   *
   * @return {@link String} - ИД класса объекта
   */
  String itemClassId();

  /**
   * Возвращает ИД {@link IRefbook}.
   *
   * @return {@link String} - ИД {@link IRefbook}.
   */
  String refBookId();

  /**
   * Возвращает значение атрибута.
   *
   * @param aAttrId String - ИД запрашиваемого атрибута
   * @return {@link IAtomicValue} - значение атрибута
   */
  IAtomicValue attrValue( String aAttrId );

  /**
   * Устанавливает значение атрибута
   *
   * @param aAttrId String - ИД атрибута
   * @param aValue {@link IAtomicValue} - значение атрибута
   */
  void setAttrValue( String aAttrId, IAtomicValue aValue );

  /**
   * Устанавливает значения массива атрибутов.
   *
   * @param aValues {@link IStringMap}&lt;{@link IAtomicValue}&gt; - массив устанавливаемых значений
   */
  void setAttrValues( IStringMap<IAtomicValue> aValues );

  /**
   * Возвращает признак изменения значений связей.
   *
   * @return boolean - признак изменения значений связей
   */
  boolean isLinksChanged();

  /**
   * Возвращает значения всех ссылок.
   *
   * @return {@link IStringMap}&lt;{@link ILongList}&gt; - набор объектов ссылок
   */
  IStringMap<ILongList> allLinkedObjs();

  /**
   * Устанавливает на заданную ссылку заданный объект.
   *
   * @param aLinkId String - ИД ссылки объекта
   * @param aObjId long - ИД объекта, задаваемый для ссылки
   */
  void setLinkedObj( String aLinkId, long aObjId );

  /**
   * Устанавливает список объектов, на которые установлена заданная ссылка.
   *
   * @param aLinkId String - ИД ссылки объекта
   * @param aObjIds {@link ILongList} - задаваемый список ИД объектов
   */
  void setLinkedObjs( String aLinkId, ILongList aObjIds );

}
