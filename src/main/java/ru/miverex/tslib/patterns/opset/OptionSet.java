/*
 * Keeps typed atomic values under string ids in its own map and, when a parent set is given, falls
 * back to that parent for every read. Reads go through findValue, which checks the own map first
 * and then asks the parent chain. Typed getters route through internalGetValueAs, which throws
 * when a name is absent, or internalFindValueAs, which returns null so the caller can substitute a
 * default. Both check the atomic type unless the value is IAtomicValue.NULL. Writes, removal and
 * clearing touch only the own map, so the parent is only ever read. Bulk merges are delegated to
 * OptionSetUtils with this set as the target.
 */
package ru.miverex.tslib.patterns.opset;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Objects;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.misc.IdValue;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Базовая реализация пар "имя-значение".
 * <p>
 * Дополнительно {@link OptionSet} допускает использование {@link IOptionSet}, как родительского набора значений. В
 * результате при {@link #getValue(String)} или по любому существующему getXxx-методу будут попытка найти значение в
 * родителе.
 */
public class OptionSet
    implements IOptionSetEdit, Serializable {

  /**
   * Fixed serial id; changing it makes instances serialized earlier unreadable by Java
   * serialization.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Fallback source for all read methods; may be null, is fixed at construction, and is never
   * written to by this class, though it takes part in equals and hashCode.
   */
  private final IOptionSet parent;

  /**
   * Values owned by this set; setters, removeValue and clear change only this map, and iterator,
   * toString and getIdValuesMap see only its contents.
   */
  private final IStringMapEdit<IAtomicValue> nvMap = new StringMap<>();

  /**
   * Создание неродственного пустого набора пар "имя-значение" {@link OptionSet}.
   */
  public OptionSet() {
    // Without a parent, every lookup ends at nvMap.
    parent = null;
  }

  /**
   * Создание копии собственных пар "имя-значение" исходного набора с тем же родителем.
   *
   * @param aSource {@link IOptionSet} - исходный набор пар
   * @return {@link OptionSet} - созданный набор пар
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static OptionSet createCopy( IOptionSet aSource ) {
    // Only own names are copied and the parent reference is shared rather than duplicated, so
    // later changes in that parent remain visible through both sets.
    TsNullArgumentRtException.checkNull( aSource );
    OptionSet opset = new OptionSet( aSource.parent() );
    for( String s : aSource.listOwnNames() ) {
      // For an OptionSet source the own map is searched first, so each copied value is the
      // source's own value rather than an inherited one; setValue re-validates every name as an id
      // path.
      opset.setValue( s, aSource.getValue( s ) );
    }
    return opset;
  }

  /**
   * Создание неродственной копии собственных пар "имя-значение" исходного набора (без родителя).
   *
   * @param aSource {@link IOptionSet} - исходный набор пар
   * @return {@link OptionSet} - созданный набор пар
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static OptionSet createUnparentedCopy( IOptionSet aSource ) {
    // Inherited values are not copied, so the copy can report fewer names than aSource.listNames()
    // and return null where the source found a parent value.
    TsNullArgumentRtException.checkNull( aSource );
    OptionSet opset = new OptionSet();
    for( String s : aSource.listOwnNames() ) {
      opset.setValue( s, aSource.getValue( s ) );
    }
    return opset;
  }

  /**
   * Создание пустого набора значений опций, базирующегося на родительском наборе. Передача <code>null</code> как
   * родителя допустима.
   *
   * @param aParent {@link IOptionSet} - родитель (может быть null)
   * @return {@link OptionSet} - создаваемый набор пар
   */
  public static OptionSet createParented( IOptionSet aParent ) {
    // A null parent gives the same result as the public no-argument constructor.
    return new OptionSet( aParent );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Конструктор.
   *
   * @param aParent {@link IOptionSet} - родитель (может быть null)
   */
  private OptionSet( IOptionSet aParent ) {
    parent = aParent;
  }

  /**
   * Находит значение опции по заданному имени и проверяет, что его тип совпадает с ожидаемым.
   *
   * @param aName - идентификатор опции
   * @param aAtomicType - ожидаемый тип значения опции
   * @return IAtomicValue - найденное значение опции или {@link IAtomicValue#NULL}
   * @throws TsNullArgumentRtException - любой аргумент = null
   * @throws TsItemNotFoundRtException - нет опции с указанным именем
   * @throws DvTypeCastRtException - тип найденного значения опции отличается от ожидаемого
   */
  private IAtomicValue internalGetValueAs( String aName, EAtomicType aAtomicType ) {
    // Type check order is null argument, then lookup through the parent chain, then presence, then
    // type; a mismatch such as an INTEGER value requested as BOOLEAN throws DvTypeCastRtException.
    TsNullArgumentRtException.checkNull( aName );
    IAtomicValue value = findValue( aName );
    TsItemNotFoundRtException.checkNull( value );
    // IAtomicValue.NULL passes for any expected type and is returned as is for the caller to
    // convert.
    if( value != IAtomicValue.NULL ) {
      DvTypeCastRtException.checkFalse( value.atomicType() == aAtomicType, //
          "\u041e\u043f\u0446\u0438\u044f %s: \u0442\u0438\u043f \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %s \u0438 \u0442\u0438\u043f \u043e\u043f\u0446\u0438\u0438 %s \u043d\u0435\u0441\u043e\u0432\u043c\u0435\u0441\u0442\u0438\u043c\u044b", //$NON-NLS-1$
          aName, aAtomicType.id(), value.atomicType().id() );
    }
    return value;
  }

  /**
   * Find pure value and types compatibility
   *
   * @param aName - value name
   * @param aAtomicType - value type.
   * @return IAtomicValue - pure value or null
   * @throws DvTypeCastRtException - различаются ожидаемый и имеющийся типы
   */
  private IAtomicValue internalFindValueAs( String aName, EAtomicType aAtomicType ) {
    // Same checks as internalGetValueAs except that an absent name yields null instead of an
    // exception; typed getters with defaults and typed setters both rely on this null.
    TsNullArgumentRtException.checkNull( aName );
    IAtomicValue value = findValue( aName );
    // A stored IAtomicValue.NULL is not null, so it is returned and the caller's default is not
    // used for it.
    if( (value != null) && (value != IAtomicValue.NULL) ) {
      DvTypeCastRtException.checkFalse( value.atomicType() == aAtomicType, //
          "\u041e\u043f\u0446\u0438\u044f %s: \u0442\u0438\u043f \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %s \u0438 \u0442\u0438\u043f \u043e\u043f\u0446\u0438\u0438 %s \u043d\u0435\u0441\u043e\u0432\u043c\u0435\u0441\u0442\u0438\u043c\u044b", //$NON-NLS-1$
          aName, aAtomicType.id(), value.atomicType().id() );
    }
    return value;
  }

  /**
   * Проверяет согласованность переданного перечисления и ожидаемого значения
   *
   * @param aCfgOpEnum IAtomicOptionInfo - опция, которую требуется проверить
   * @param aAtomicType EAtomicType - ожидаемый тип значения опции
   * @throws TsNullArgumentRtException - любой аргумент = null
   * @throws DvTypeCastRtException тип значения по умолчанию из переданной опции отличается от ожидаемого
   */
  private static void checkCfgOpEnum( IAtomicOptionInfo aCfgOpEnum, EAtomicType aAtomicType ) {
    // Checks the option's default value, not the stored one, so the fallback in typed getters
    // converts a value of the expected type; it runs before lookup, so a mismatched option throws
    // even when a stored value exists.
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    IAtomicValue av = aCfgOpEnum.defaultValue();
    if( av != IAtomicValue.NULL ) {
      DvTypeCastRtException.checkFalse( av.atomicType() == aAtomicType, //
          "\u041e\u043f\u0446\u0438\u044f %s: \u0442\u0438\u043f \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %s \u0438 \u0442\u0438\u043f \u043e\u043f\u0446\u0438\u0438 %s \u043d\u0435\u0441\u043e\u0432\u043c\u0435\u0441\u0442\u0438\u043c\u044b", //$NON-NLS-1$
          aCfgOpEnum.id(), aAtomicType.id(), av.atomicType().id() );
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация IOptionSet
  //

  @Override
  public boolean isEmpty() {
    // True only when this map and every set up the parent chain are empty.
    if( !nvMap.isEmpty() ) {
      return false;
    }
    if( parent != null ) {
      return parent.isEmpty();
    }
    return true;
  }

  @Override
  public int size() {
    // Counts the merged name list from listNames, so inherited names are included; for a parented
    // set the list is rebuilt on each call.
    return listNames().size();
  }

  @Override
  public Iterator<IAtomicValue> iterator() {
    // Iterates own values only, so the number of iterated items can be smaller than size().
    return nvMap.iterator();
  }

  @Override
  public IOptionSet parent() {
    return parent;
  }

  @Override
  public IStringList listNames() {
    // Own names come first in nvMap order, followed by parent names not already present; with own
    // {a, b} and parent {b, c} the result is a, b, c.
    if( parent == null ) {
      return nvMap.ids();
    }
    // A fresh list is built so that adding parent names never alters nvMap.
    IStringListEdit names = new StringLinkedBundleList( nvMap.ids() );
    for( String s : parent.listNames() ) {
      if( !names.hasElem( s ) ) {
        names.add( s );
      }
    }
    return names;
  }

  @Override
  public IStringList listOwnNames() {
    return nvMap.ids();
  }

  @Override
  public boolean isOwner( String aName ) {
    // Ignores the parent, unlike hasValue.
    return nvMap.hasKey( aName );
  }

  @Override
  public IStringMap<IdValue> getIdValuesMap(){
    // Covers own values only and returns the shared IStringMap.EMPTY constant when there are none.
    if( nvMap.isEmpty() ) {
      return IStringMap.EMPTY;
    }
    IStringMapEdit<IdValue> map = new StringMap<>();
    for( String id : nvMap.ids() ) {
      IdValue item = new IdValue( id, nvMap.get( id ) );
      map.put( id, item );
    }
    return map;
  }

  @Override
  public boolean hasValue( String aName ) {
    // A stored IAtomicValue.NULL counts as present; the search recurses through the whole parent
    // chain.
    if( nvMap.hasKey( aName ) ) {
      return true;
    }
    if( parent != null ) {
      return parent.hasValue( aName );
    }
    return false;
  }

  @Override
  public IAtomicValue getValue( String aName ) {
    // Throws only when the name is missing in this set and all parents; a stored IAtomicValue.NULL
    // is returned normally.
    return TsItemNotFoundRtException.checkNull( findValue( aName ),
        "\u0412 \u043d\u0430\u0431\u043e\u0440\u0435 \u043d\u0435\u0442 \u043e\u043f\u0446\u0438\u0438 \u0441 \u0438\u043c\u0435\u043d\u0435\u043c '%s'", //$NON-NLS-1$
        aName );
  }

  @Override
  public IAtomicValue getValue( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getValue( aOpId.id() );
  }

  @Override
  public IAtomicValue findValue( String aName ) {
    // An own entry shadows the parent even when it is IAtomicValue.NULL, because that marker is
    // not null and stops the fallback.
    IAtomicValue value = nvMap.findByKey( aName );
    if( (value == null) && (parent != null) ) {
      value = parent.findValue( aName );
    }
    return value;
  }

  @Override
  public IAtomicValue findValue( IStridable aStrdiableId ) {
    TsNullArgumentRtException.checkNull( aStrdiableId );
    return findValue( aStrdiableId.id() );
  }

  @Override
  public IAtomicValue getValue( String aName, IAtomicValue aDefaultValue ) {
    // The default replaces only a missing name, not a stored IAtomicValue.NULL.
    IAtomicValue value = findValue( aName );
    if( value != null ) {
      return value;
    }
    return aDefaultValue;
  }

  @Override
  public IAtomicValue getValue( IStridable aOpId, IAtomicValue aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getValue( aOpId.id(), aDefaultValue );
  }

  @Override
  public boolean hasValue( IStridable aStrdiableId ) {
    TsNullArgumentRtException.checkNull( aStrdiableId );
    // Same outcome as hasValue(String), reached through findValue instead of a key check.
    if( findValue( aStrdiableId.id() ) != null ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isNull( String aName ) {
    IAtomicValue value = findValue( aName );
    // Treats a missing name and a stored IAtomicValue.NULL alike.
    if( (value == null) || (value == IAtomicValue.NULL) ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isNull( IStridable aStrdiableId ) {
    TsNullArgumentRtException.checkNull( aStrdiableId );
    return isNull( aStrdiableId.id() );
  }

  @Override
  public boolean getBool( String aName ) {
    // Throws TsItemNotFoundRtException when absent and DvTypeCastRtException when the value is not
    // BOOLEAN.
    return internalGetValueAs( aName, EAtomicType.BOOLEAN ).asBool();
  }

  @Override
  public boolean getBool( String aName, boolean aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.BOOLEAN );
    // A null here means the name is missing everywhere in the chain.
    return value == null ? aDefaultValue : value.asBool();
  }

  @Override
  public boolean getBool( IAtomicOptionInfo aCfgOpEnum ) {
    // The option's default is validated first; its id is then looked up, and its default is used
    // only if nothing is stored.
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.BOOLEAN );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.BOOLEAN );
    return value == null ? aCfgOpEnum.defaultValue().asBool() : value.asBool();
  }

  @Override
  public boolean getBool( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getBool( aOpId.id() );
  }

  @Override
  public boolean getBool( IStridable aOpId, boolean aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getBool( aOpId.id(), aDefaultValue );
  }

  @Override
  public int getInt( String aName ) {
    // Reads INTEGER values, the same type that getLong reads and that setInt and setLong store.
    return internalGetValueAs( aName, EAtomicType.INTEGER ).asInt();
  }

  @Override
  public int getInt( String aName, int aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.INTEGER );
    return value == null ? aDefaultValue : value.asInt();
  }

  @Override
  public int getInt( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.INTEGER );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.INTEGER );
    return value == null ? aCfgOpEnum.defaultValue().asInt() : value.asInt();
  }

  @Override
  public int getInt( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getInt( aOpId.id() );
  }

  @Override
  public int getInt( IStridable aOpId, int aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getInt( aOpId.id(), aDefaultValue );
  }

  @Override
  public long getLong( String aName ) {
    // A value stored by setInt can be read here, since both use the INTEGER type.
    return internalGetValueAs( aName, EAtomicType.INTEGER ).asLong();
  }

  @Override
  public long getLong( String aName, long aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.INTEGER );
    return value == null ? aDefaultValue : value.asLong();
  }

  @Override
  public long getLong( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.INTEGER );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.INTEGER );
    return value == null ? aCfgOpEnum.defaultValue().asLong() : value.asLong();
  }

  @Override
  public long getLong( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getLong( aOpId.id() );
  }

  @Override
  public long getLong( IStridable aOpId, long aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getLong( aOpId.id(), aDefaultValue );
  }

  @Override
  public float getFloat( String aName ) {
    // getFloat and getDouble both read FLOATING values, so either can read what setFloat or
    // setDouble stored.
    return internalGetValueAs( aName, EAtomicType.FLOATING ).asFloat();
  }

  @Override
  public float getFloat( String aName, float aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.FLOATING );
    return value == null ? aDefaultValue : value.asFloat();
  }

  @Override
  public float getFloat( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.FLOATING );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.FLOATING );
    return value == null ? aCfgOpEnum.defaultValue().asFloat() : value.asFloat();
  }

  @Override
  public float getFloat( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getFloat( aOpId.id() );
  }

  @Override
  public float getFloat( IStridable aOpId, float aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getFloat( aOpId.id(), aDefaultValue );
  }

  @Override
  public double getDouble( String aName ) {
    return internalGetValueAs( aName, EAtomicType.FLOATING ).asDouble();
  }

  @Override
  public double getDouble( String aName, double aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.FLOATING );
    return value == null ? aDefaultValue : value.asDouble();
  }

  @Override
  public double getDouble( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.FLOATING );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.FLOATING );
    return value == null ? aCfgOpEnum.defaultValue().asDouble() : value.asDouble();
  }

  @Override
  public double getDouble( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getDouble( aOpId.id() );
  }

  @Override
  public double getDouble( IStridable aOpId, double aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getDouble( aOpId.id(), aDefaultValue );
  }

  @Override
  public String getStr( String aName ) {
    return internalGetValueAs( aName, EAtomicType.STRING ).asString();
  }

  @Override
  public String getStr( String aName, String aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.STRING );
    return value == null ? aDefaultValue : value.asString();
  }

  @Override
  public String getStr( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.STRING );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.STRING );
    return value == null ? aCfgOpEnum.defaultValue().asString() : value.asString();
  }

  @Override
  public String getStr( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getStr( aOpId.id() );
  }

  @Override
  public String getStr( IStridable aOpId, String aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getStr( aOpId.id(), aDefaultValue );
  }

  @Override
  public long getTime( String aName ) {
    // Timestamps are read as long through the TIMESTAMP type, separate from INTEGER, so a value
    // stored by setLong fails this type check.
    return internalGetValueAs( aName, EAtomicType.TIMESTAMP ).asLong();
  }

  @Override
  public long getTime( String aName, long aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.TIMESTAMP );
    return value == null ? aDefaultValue : value.asLong();
  }

  @Override
  public long getTime( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.TIMESTAMP );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.TIMESTAMP );
    return value == null ? aCfgOpEnum.defaultValue().asLong() : value.asLong();
  }

  @Override
  public long getTime( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getTime( aOpId.id() );
  }

  @Override
  public long getTime( IStridable aOpId, long aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getTime( aOpId.id(), aDefaultValue );
  }

  @Override
  public String getMimeBinStr( String aName ) {
    // MIME values are returned as their binary string form.
    return internalGetValueAs( aName, EAtomicType.MIME ).asBinaryString();
  }

  @Override
  public String getMimeBinStr( String aName, String aDefaultValue ) {
    IAtomicValue value = internalFindValueAs( aName, EAtomicType.MIME );
    return value == null ? aDefaultValue : value.asBinaryString();
  }

  @Override
  public String getMimeBinStr( IAtomicOptionInfo aCfgOpEnum ) {
    checkCfgOpEnum( aCfgOpEnum, EAtomicType.MIME );
    IAtomicValue value = internalFindValueAs( aCfgOpEnum.id(), EAtomicType.MIME );
    return value == null ? aCfgOpEnum.defaultValue().asBinaryString() : value.asBinaryString();
  }

  @Override
  public String getMimeBinStr( IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getMimeBinStr( aOpId.id() );
  }

  @Override
  public String getMimeBinStr( IStridable aOpId, String aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return getMimeBinStr( aOpId.id(), aDefaultValue );
  }

  @Override
  public IAtomicValue getValue( IAtomicOptionInfo aCfgOpEnum ) {
    // Unlike the typed variants, no type check is made on either the stored value or the option's
    // default.
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    IAtomicValue value = findValue( aCfgOpEnum.id() );
    return value == null ? aCfgOpEnum.defaultValue() : value;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IOptionSetEdit
  //
  @Override
  public void clear() {
    // Only own values are removed; inherited values stay visible, so isEmpty() can still return
    // false afterwards.
    nvMap.clear();
  }

  @Override
  public void setValue( String aName, IAtomicValue aVarValue ) {
    // The name must be a valid id path; an existing own value is overwritten and a parent value
    // with the same name is shadowed.
    StridUtils.checkValidIdPath( aName );
    nvMap.put( aName, aVarValue );
  }

  @Override
  public void setValue( IStridable aOpId, IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setValue( aOpId.id(), aValue );
  }

  @Override
  public IAtomicValue removeValue( String aName ) {
    // Removes only an own entry, after which a parent value under the same name becomes visible
    // again.
    return nvMap.remove( aName );
  }

  @Override
  public void setBool( String aName, boolean aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // Looking up first with a type check stops typed setters from changing an option's type: if
    // "x" holds an INTEGER in this set or a parent, setBool("x", true) throws, while setValue("x",
    // DvUtils.dvBool(true)) succeeds.
    if( internalFindValueAs( aName, EAtomicType.BOOLEAN ) == null ) {
      // Name validation here applies only to names not yet present; setValue validates the name
      // again in every case.
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvBool( aValue ) );
  }

  @Override
  public void setBool( IStridable aOpId, boolean aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setBool( aOpId.id(), aValue );
  }

  @Override
  public void setInt( String aName, int aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // Existing values of a non-INTEGER type make this throw before anything is stored.
    if( internalFindValueAs( aName, EAtomicType.INTEGER ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvInt( aValue ) );
  }

  @Override
  public void setInt( IStridable aOpId, int aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setInt( aOpId.id(), aValue );
  }

  @Override
  public void setLong( String aName, long aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // Shares the INTEGER type with setInt, so a long may replace an int value and the reverse.
    if( internalFindValueAs( aName, EAtomicType.INTEGER ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvInt( aValue ) );
  }

  @Override
  public void setLong( IStridable aOpId, long aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setLong( aOpId.id(), aValue );
  }

  @Override
  public void setFloat( String aName, float aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // Uses the FLOATING type shared with setDouble.
    if( internalFindValueAs( aName, EAtomicType.FLOATING ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvFloat( aValue ) );
  }

  @Override
  public void setFloat( IStridable aOpId, float aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setFloat( aOpId.id(), aValue );
  }

  @Override
  public void setDouble( String aName, double aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    if( internalFindValueAs( aName, EAtomicType.FLOATING ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    // A double is stored with the same FLOATING type as a float.
    setValue( aName, DvUtils.dvFloat( aValue ) );
  }

  @Override
  public void setDouble( IStridable aOpId, double aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setDouble( aOpId.id(), aValue );
  }

  @Override
  public void setStr( String aName, String aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // A name already holding a non-STRING value causes DvTypeCastRtException.
    if( internalFindValueAs( aName, EAtomicType.STRING ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvStr( aValue ) );
  }

  @Override
  public void setStr( IStridable aOpId, String aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setStr( aOpId.id(), aValue );
  }

  @Override
  public void setTime( String aName, long aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // Fails on a name already holding an INTEGER, because TIMESTAMP is a separate type.
    if( internalFindValueAs( aName, EAtomicType.TIMESTAMP ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvTimestamp( aValue ) );
  }

  @Override
  public void setTime( IStridable aOpId, long aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setTime( aOpId.id(), aValue );
  }

  @Override
  public void setMime( String aName, String aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    // Both MIME overloads apply the same type check, so string and ByteBuffer forms can replace
    // each other.
    if( internalFindValueAs( aName, EAtomicType.MIME ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvMime( aValue ) );
  }

  @Override
  public void setMime( IStridable aOpId, String aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setMime( aOpId.id(), aValue );
  }

  @Override
  public void setMime( String aName, ByteBuffer aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    if( internalFindValueAs( aName, EAtomicType.MIME ) == null ) {
      StridUtils.checkValidIdPath( aName );
    }
    setValue( aName, DvUtils.dvMime( aValue ) );
  }

  @Override
  public void setMime( IStridable aOpId, ByteBuffer aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    setMime( aOpId.id(), aValue );
  }

  @Override
  public IOptionSetEdit addPairs( Object... aNamesAndValues ) {
    // Alternating names and values are first built into a temporary set and then merged into this
    // one with OptionSetUtils.nvAdd, whose result is returned.
    IOptionSet tmp = OptionSetUtils.createOpSet( aNamesAndValues );
    return OptionSetUtils.nvAdd( this, tmp );
  }

  @Override
  public IOptionSetEdit addOpSet( IOptionSet aOpSet ) {
    // Each of these merge methods passes this set as the target to a different OptionSetUtils
    // function and returns its result.
    return OptionSetUtils.nvAdd( this, aOpSet );
  }

  @Override
  public IOptionSetEdit extendOpSet( IOptionSet aOpSet ) {
    return OptionSetUtils.nvExtend( this, aOpSet );
  }

  @Override
  public IOptionSetEdit refreshOpSet( IOptionSet aOpSet ) {
    return OptionSetUtils.nvAddAndUpdateNulls( this, aOpSet );
  }

  @Override
  public IOptionSetEdit replaceOpSet( IOptionSet aOpSet ) {
    return OptionSetUtils.nvReplace( this, aOpSet );
  }

  @Override
  public IOptionSetEdit updateOpSet( IOptionSet aOpSet ) {
    return OptionSetUtils.nvUpdate( this, aOpSet );
  }

  // ------------------------------------------------------------------------------------
  // Объектные методы
  //
  @Override
  public String toString() {
    // Shows the own value count only, which can differ from size().
    return getClass().getSimpleName() + '[' + nvMap.size() + ']';
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    // Own maps are compared rather than resolved values, so two sets with identical lookups but
    // different ownership are unequal.
    if( aThat instanceof OptionSet ) {
      OptionSet that = (OptionSet)aThat;
      if( this.nvMap.equals( that.nvMap ) ) {
        // Objects.equals treats two null parents as equal; OptionSet parents are compared in turn
        // through this same method along the chain.
        return Objects.equals( this.parent, that.parent );
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines the same parts as equals, so equal sets get equal hashes; with no parent the result
    // is 31 + nvMap.hashCode().
    result = prime * result + nvMap.hashCode();
    // A null parent adds nothing, which matches equals treating two null parents as equal.
    if( parent != null ) {
      result = prime * result + parent.hashCode();
    }
    return result;
  }

}
