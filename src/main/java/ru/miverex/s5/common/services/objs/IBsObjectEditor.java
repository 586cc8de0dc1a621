package ru.miverex.s5.common.services.objs;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Интерфейс редактора для объектов.
 *
 */
public interface IBsObjectEditor
    extends IEntityEditor<IBsObject>, IBsObject {

  /**
   * Возвращает информацию о классе редактируемого объекта.
   *
   * @return IClassInfo - информация о классе
   */
  IClassInfo classInfo();

  /**
   * Были ли внесены изменения.
   *
   * @return true: изменения были внесены, false: не вносились.
   */
  boolean isObjectChanged();

  /**
   * Возвращает редактируемый объект.
   * <p>
   * <b>Внимание:</b> Методы объекта не возвращают изменений, сделанных в редакторе.
   *
   * @return редактируемый объект.
   */
  IBsObject editedEntity();

  /**
   * возвращает изменяемые значения атрибутов объекта.
   *
   * @return IStringMap&lt;IAtomicValue&gt; - ассоциированная коллекция значений атрибутов, отображение идентификаторов
   *         аргументов (AttrInfo.id()) на значения аргументов.<br />
   *         В возвращаемую коллекцию включаются все аргументы - основные и дополнительные. И только заданные в
   *         редакторе - для установки и удаления значений служат методы класса IStringMapEdit коллекции. <br>
   *         <b>Внимание:</b> коллекция только для чтения
   */
  IStringMap<IAtomicValue> attrValues();

  /**
   * Устанавливает символьный идентификатор объекта.
   *
   * @param aStrid
   */
  void setStrid( String aStrid );

  /**
   * Устанавливает отображаемое имя объекта.
   *
   * @param aVisName
   */
  void setVisName( String aVisName );

  /**
   * Устанавливает аттрибут с идентификатором аAtrID.
   *
   * @param aAttrId - идентификатор аттрибута.
   * @param aValue - новое значение аттрибута.
   */
  void setAttrValue( String aAttrId, IAtomicValue aValue );

  /**
   * Устанавливает значения аттрибутов объекта из аValues.
   *
   * @param aValues
   */
  void setAttrValues( IStringMap<IAtomicValue> aValues );

  /**
   * Были ли внесены изменения в объект.
   *
   * @return true - если изменения были, false - если не вносились.
   */
  boolean isLinksChanged();

  /**
   * Возвращает список списков идентификаторов связанных объектов.
   *
   * @return список всех связей модифицируемого объекта в формате ключ - список значений.<br>
   *         <b>Внимание: возвращаемый список элементов нетабильный! Чтобы редактировать связи модифицируемого объекта
   *         необходимо использовать только методы редактора и не занчения полученные от методов определенных в коллекции
   *         связанных объектов.</b>
   */
  IStringMap<ILongList> allLinkedObjs();

  /**
   * Устанавливает идентификатор объекта, к которому привязан объект, редактируемый данным редактором, по аттрибуту -
   * идентификатору связи.
   * <p>
   * Если аLinkId - разовая связь, то предыдущее значение аObjId перезаписывается.
   *
   *
   * @param aLinkId - аттрибут - идентификатор связи.
   * @param aObjId - идентификатор ссылаемого объекта.
   */
  void setLinkedObj( String aLinkId, long aObjId );

  /**
   * Устанавливает список идентификаторов объектов, к которым привязан объект, редактируемый данным редактором, по
   * аттрибуту - идентификатору связи, при этом удаляются все существующие привязки.
   *
   * @param aLinkId - аттрибут - идентификатор связи.
   * @param aObjIds - список ссылаемых объектов.
   */
  void setLinkedObjs( String aLinkId, ILongList aObjIds );

  /**
   * Метод для установки флага модификации объекта. Используется только с созданнеым обьектов в целях его сохранеия,
   * если не было выполнено никаких изменений.
   */
  void setForceObjectChanged();

  /**
   * Добавить валидатор для перед записью внесенных изменений.
   *
   * @param aValidator - добавляемый валидатор
   * @throws TsIllegalStateRtException - произведение записи (save/saveMultiple) уже начата и невозможено изменить
   *           некоторые из редакторов
   */
  void addValidator( IBsObjectEditValidator aValidator );

}
