package ru.miverex.tslib.utils.annotations;

import static ru.miverex.tslib.utils.annotations.ITsResources.*;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.datavalue.misc.IdValue;
import ru.miverex.tslib.datavalue.misc.NamedDataType;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.impl.NameableDef;
import ru.miverex.tslib.strids.stridable.impl.StridableDef;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Parser of the standard annotations and helper of the class structure reflection.
 *
 */
@SuppressWarnings( "rawtypes" )
public class TsAnnotationParser {

  /**
   * Source char input stream for the parsed annotation strings.
   */
  protected final CharInputStreamString charIn    = new CharInputStreamString();

  /**
   * Stridable reader.
   */
  protected final IStridReader          stridReader;

  /**
   * Atomic value reader.
   */
  protected final IDvReader             dvReader;

  /**
   * Constructor.
   */
  public TsAnnotationParser() {
    // Both readers are chained onto the single charIn. Each parse call replaces charIn's source
    // and then reads through dvReader, so calls on one instance must not overlap.
    stridReader = new StridReader( charIn );
    dvReader = new DvReader( stridReader );
  }

  // ------------------------------------------------------------------------------------
  // Class members parsing

  /**
   * Check if aMethodName is the getter for aField.
   *
   * @param aMethodName String - method name
   * @param aField {@link Field} - field from parsed class
   * @return {@link Method} - getter if any or <code>null</code>
   */
  private static Method findAsGetter( String aMethodName, Field aField ) {
    // Only methods declared by the field's own class are searched, so getters inherited from
    // superclasses are not found. The return type must equal the field type exactly: an Integer
    // getter does not match an int field.
    for( Method m : aField.getDeclaringClass().getDeclaredMethods() ) {
      if( m.getParameterCount() == 0 ) {
        if( m.getReturnType() == aField.getType() ) {
          if( m.getName().equals( aMethodName ) ) {
            return m;
          }
        }
      }
    }
    return null;
  }

  /**
   * Check if aMethodName is the setter for aField.
   *
   * @param aMethodName String - method name
   * @param aField {@link Field} - field from parsed class
   * @return {@link Method} - setter if any or <code>null</code>
   */
  private static Method findAsSetter( String aMethodName, Field aField ) {
    // Only a void method whose single parameter type equals the field type qualifies. A setter
    // that returns this, or takes a boxed or widened type, is not matched.
    for( Method m : aField.getDeclaringClass().getDeclaredMethods() ) {
      if( m.getParameterCount() == 1 ) {
        if( m.getReturnType() == void.class ) {
          if( m.getName().equals( aMethodName ) ) {
            if( m.getParameterTypes()[0] == aField.getType() ) {
              return m;
            }
          }
        }
      }
    }
    return null;
  }

  // ------------------------------------------------------------------------------------
  // Public API
  //

  /**
   * Returns annotation aEntityClass class.
   * <p>
   * Never return <code>null</code>.
   *
   * @param <T1> - annotation class spec
   * @param aEntityClass Class - entity class with annotation of the clas aAnnotationClass
   * @param aAnnotationClass Class - annotation class
   * @return {@link Annotation} specific instance
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException annotation not found on field or class
   */
  public <T1 extends Annotation> T1 getAnnotation( Class<?> aEntityClass, Class<T1> aAnnotationClass ) {
    TsNullArgumentRtException.checkNulls( aEntityClass, aAnnotationClass );
    T1 anno = aEntityClass.getAnnotation( aAnnotationClass );
    if( anno == null ) {
      throw new TsIllegalArgumentRtException( FMT_ERR_NO_ANNO_ON_ENTITY, aEntityClass.getSimpleName(),
          aAnnotationClass.getSimpleName() );
    }
    return anno;
  }

  /**
   * Returns annotation on aField.
   * <p>
   * Never return <code>null</code>.
   *
   * @param <T1> - annotation class spec
   * @param aField {@link Field} - field with annotation of the class aAnnotationClass
   * @param aAnnotationClass Class - annotation class
   * @return {@link Annotation} specific instance
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException annotation not found on field or class
   */
  public <T1 extends Annotation> T1 getAnnotation( Field aField, Class<T1> aAnnotationClass ) {
    TsNullArgumentRtException.checkNulls( aField, aAnnotationClass );
    T1 anno = aField.getAnnotation( aAnnotationClass );
    if( anno == null ) {
      throw new TsIllegalArgumentRtException( FMT_ERR_NO_ANNO_ON_FIELD, aField.getDeclaringClass().getSimpleName(),
          aField.getName(), aAnnotationClass.getSimpleName() );
    }
    return anno;
  }

  /**
   * Returns field getter.
   *
   * @param aField {@link Field} - aField
   * @return {@link Method} - getter method or <code>null</code> if getter not found
   */
  public Method findGetter( Field aField ) {
    String name = aField.getName();
    // Field names are never empty, so charAt(0) always exists. For example, field "count" yields
    // the candidate names "getCount", "isCount" and "count".
    name = Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 );
    Method m;
    m = findAsGetter( "get" + name, aField );
    if( m != null ) {
      return m;
    }
    // "is" is tried only for boolean and Boolean fields, and only when no "get" method matched, so
    // "get" takes precedence.
    if( aField.getType() == Boolean.class || aField.getType() == boolean.class ) {
      m = findAsGetter( "is" + name, aField );
      if( m != null ) {
        return m;
      }
    }
    // Last resort: a no-argument method named exactly like the field, such as count().
    m = findAsGetter( aField.getName(), aField );
    if( m != null ) {
      return m;
    }
    return null;
  }

  /**
   * Returns field getter if any.
   * <p>
   * Never return <code>null</code>.
   *
   * @param aField {@link Field} - aField
   * @return {@link Method} - getter
   * @throws TsItemNotFoundRtException getter not found
   */
  public Method getGetter( Field aField ) {
    TsNullArgumentRtException.checkNull( aField );
    Method getter = findGetter( aField );
    if( getter == null ) {
      throw new TsItemNotFoundRtException( FMT_ERR_NO_GETTER_FOR_FIELD, aField.getDeclaringClass().getSimpleName(),
          aField.getName() );
    }
    return getter;
  }

  /**
   * Returns field setter.
   *
   * @param aField {@link Field} - aField
   * @return {@link Method} - setter method or <code>null</code> if setter not found
   */
  public Method findSetter( Field aField ) {
    String name = aField.getName();
    // Only the "set" prefix is tried. There is no bare-name fallback here, unlike findGetter.
    name = Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 );
    Method m = findAsSetter( "set" + name, aField );
    return m;
  }

  /**
   * Returns field setter.
   * <p>
   * Never return <code>null</code>.
   *
   * @param aField {@link Field} - field to set value to
   * @return {@link Method} - setter of the field
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsItemNotFoundRtException setter not found
   */
  public Method getSetter( Field aField ) {
    TsNullArgumentRtException.checkNull( aField );
    Method setter = findSetter( aField );
    if( setter == null ) {
      throw new TsItemNotFoundRtException( FMT_ERR_NO_SETTER_FOR_FIELD, aField.getDeclaringClass().getSimpleName(),
          aField.getName() );
    }
    return setter;
  }

  /**
   * Find enum's constant by name.
   * <p>
   * Returns <code>null</code> if constant not found.
   *
   * @param <E> - enum type
   * @param aEnumClass Class&lt;E&gt; - enum class
   * @param aConstName String - const name
   * @return &lt;E&gt; - constant or <code>null</code>
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  public <E extends Enum<E>> E findEnumConstByName( Class<E> aEnumClass, String aConstName ) {
    TsNullArgumentRtException.checkNulls( aEnumClass, aConstName );
    // The match is exact and case-sensitive against Enum.name(), not toString(). The first
    // constant with that name is returned.
    for( E e : aEnumClass.getEnumConstants() ) {
      if( e.name().equals( aConstName ) ) {
        return e;
      }
    }
    return null;
  }

  /**
   * Get enum's constant by name.
   *
   * @param <E> - enum type
   * @param aEnumClass Class - enum class
   * @param aConstName String - const name
   * @return &lt;E&gt; enum constant
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   * @throws TsAnnotationRtException constant not found
   */
  public <E extends Enum<E>> E getEnumConstByName( Class<E> aEnumClass, String aConstName ) {
    E e = findEnumConstByName( aEnumClass, aConstName );
    if( e == null ) {
      // Unlike findEnumConstByName, a missing constant throws instead of returning null.
      throw new TsAnnotationRtException( FMT_ERR_NO_ENUM_CONST, aEnumClass.getSimpleName(), aConstName );
    }
    return e;
  }

  // ------------------------------------------------------------------------------------
  // IStridable and other atomic helper metadata parser
  //

  /**
   * Creates {@link IStridable} from annotation.
   *
   * @param aAnno {@link AStridable} - normal stridable annotation
   * @return {@link IStridable} fully initialized instance, never is null
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public IStridable parseStridable( AStridable aAnno ) {
    TsNullArgumentRtException.checkNull( aAnno );
    String id = aAnno.id();
    // An invalid id path throws before any object is built. The description may be empty, which is
    // the annotation default.
    StridUtils.checkValidIdPath( id );
    String description = aAnno.description();
    return new StridableDef( id, description, true );
  }

  /**
   * Creates {@link INameable} from annotation.
   *
   * @param aAnno {@link ANameable} - named identifyable annotation
   * @return {@link INameable} fully initialized instance, never is <code>null</code>
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public INameable parseNameable( ANameable aAnno ) {
    TsNullArgumentRtException.checkNull( aAnno );
    String id = aAnno.id();
    StridUtils.checkValidIdPath( id );
    String name = aAnno.nmName();
    String description = aAnno.description();
    return new NameableDef( id, description, name, true );
  }

  /**
   * Creates {@link IdValue} from {@link AIdValue} annotation.
   *
   * @param aAnno {@link AIdValue} - identifiable value
   * @return {@link IdValue} fully initialized instance, never is <code>null</code>
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public IdValue parseIdValue( AIdValue aAnno ) {
    TsNullArgumentRtException.checkNull( aAnno );
    String name = aAnno.name();
    StridUtils.checkValidIdPath( name );
    // The value text replaces whatever source charIn held before. It is read as an atomic value
    // through the shared dvReader.
    charIn.setSource( aAnno.value() );
    IAtomicValue value = dvReader.readAtomicValueOrStringUntil( StringUtils.EMPTY_STRING );
    return new IdValue( name, value );
  }

  /**
   * Creates {@link IDataType} from {@link ADataType} annotation.
   *
   * @param aAnno {@link ADataType} - atomic data type definition
   * @return {@link IDataType} fully initialized instance, never is <code>null</code>
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public IDataType parseDataType( ADataType aAnno ) {
    TsNullArgumentRtException.checkNull( aAnno );
    EAtomicType atomicType = aAnno.atomicType();
    // An empty constraints array, which is the annotation default, yields an empty option set.
    IOptionSet constraint = parseOptionSet( aAnno.constraints() );
    return DvUtils.dt( atomicType, constraint );
  }

  /**
   * Creates {@link INamedDataType} from {@link ANamedDataType} annotation.
   *
   * @param aAnno {@link ANamedDataType} - atomic data type definition with {@link INameable} metadata
   * @return {@link INamedDataType} fully initialized instance, never is <code>null</code>
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public INamedDataType parseNamedDataType( ANamedDataType aAnno ) {
    TsNullArgumentRtException.checkNull( aAnno );
    INameable nm = parseNameable( aAnno.nm() );
    // When ANamedDataType.type() is omitted, this receives atomicType NONE with no constraints.
    IDataType dt = parseDataType( aAnno.type() );
    // Id, name and description come from the nameable already validated by parseNameable.
    return new NamedDataType( nm.id(), nm.nmName(), nm.description(), dt );
  }

  /**
   * Creates {@link IOptionSetEdit} from {@link AIdValue} annotation.
   * <p>
   * Never return <code>null</code>
   *
   * @param aAnnos {@link AIdValue}[] - array of the {@link AIdValue} annotations
   * @return {@link IOptionSetEdit} fully initialized instance
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public IOptionSetEdit parseOptionSet( AIdValue[] aAnnos ) {
    TsNullArgumentRtException.checkNull( aAnnos );
    IOptionSetEdit opset = new OptionSet();
    for( AIdValue nv : aAnnos ) {
      String name = nv.name();
      // A name that fails validation throws in the middle of the loop, and the partly filled set
      // is discarded.
      StridUtils.checkValidIdPath( name );
      // The shared charIn is reset for every entry, so each value is parsed from its own text
      // only.
      charIn.setSource( nv.value() );
      IAtomicValue value = dvReader.readAtomicValueOrStringUntil( StringUtils.EMPTY_STRING );
      opset.setValue( name, value );
    }
    return opset;
  }

  /**
   * Creates {@link IOptionSetEdit} from {@link AOptionSet} annotation.
   *
   * @param aAnno {@link AOptionSet} - option set definition
   * @return {@link IOptionSetEdit} fully initialized instance, never is <code>null</code>
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public IOptionSetEdit parseOptionSet( AOptionSet aAnno ) {
    TsNullArgumentRtException.checkNull( aAnno );
    return parseOptionSet( aAnno.nv() );
  }

  /**
   * Returns the class class defined by annotation.
   *
   * @param aAnno {@link AClassDef} - class definition
   * @param aSuper Class - super class or extending interface for any concrete class, never is null
   * @param aMsgPrefix prefix to be added to any error if any occured
   * @param aNeccessary boolean - neccessary flag, if <code>true</code> then an empty class definition raises an
   *          exception, if <code>false</code> then <code>null</code> is returned for an empty class definition
   * @return Class - found class or <code>null</code>
   * @throws TsNullArgumentRtException argument is <code>null</code>
   * @throws TsAnnotationRtException class def is empty (@AClassDef("") param is an empty string)
   * @throws TsAnnotationRtException extending rule is violated
   * @throws TsAnnotationRtException if cannot find class by name
   */
  public <T> Class<T> parseClassDef( AClassDef aAnno, Class<T> aSuper, String aMsgPrefix, boolean aNeccessary ) {
    TsNullArgumentRtException.checkNulls( aAnno, aSuper );
    // Object.class marks classRef as unset, so a non-Object classRef always wins and className is
    // ignored. Object itself can therefore be selected only through className.
    if( aAnno.classRef() != Object.class ) {
      if( aSuper.isAssignableFrom( aAnno.classRef() ) ) {
        // This unchecked cast is backed by the isAssignableFrom test just above.
        return (Class<T>)aAnno.classRef();
      }
      throw new TsAnnotationRtException( FMT_ERR_CLASS_DEF_INV_SUPER, aMsgPrefix, aAnno.classRef().getSimpleName(),
          aSuper.getSimpleName() );
    }
    // Reached only when classRef is unset. With aNeccessary false an empty name returns null, so
    // callers must handle null.
    if( aAnno.className().isEmpty() ) {
      if( aNeccessary ) {
        throw new TsAnnotationRtException( FMT_ERR_CLASS_DEF_EMPTY_NAME, aMsgPrefix );
      }
      return null;
    }
    try {
      // Class.forName uses this class's defining loader and initializes the loaded class. Its
      // static initializer therefore runs before the supertype check, even when that check then
      // fails.
      Class<?> loadedClass = Class.forName( aAnno.className() );
      if( !aSuper.isAssignableFrom( loadedClass ) ) {
        throw new TsAnnotationRtException( FMT_ERR_CLASS_DEF_INV_SUPER, aMsgPrefix, loadedClass.getSimpleName(),
            aSuper.getSimpleName() );
      }
      return (Class<T>)loadedClass;

    }
    catch( ClassNotFoundException ex ) {
      // Only ClassNotFoundException is converted. Other loading failures, such as errors from
      // static initializers, propagate unchanged.
      throw new TsAnnotationRtException( FMT_ERR_CLASS_DEF_CANT_LOAD_BY_NAME, aMsgPrefix, aAnno.className() );
    }
  }

}
