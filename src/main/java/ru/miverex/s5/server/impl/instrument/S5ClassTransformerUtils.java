package ru.miverex.s5.server.impl.instrument;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.bytecode.AnnotationsAttribute;
import javassist.bytecode.ClassFile;
import javassist.bytecode.FieldInfo;
import javassist.bytecode.MethodInfo;
import javassist.bytecode.annotation.Annotation;
import javassist.bytecode.annotation.AnnotationImpl;
import javassist.expr.ConstructorCall;
import javassist.expr.ExprEditor;

import javax.persistence.EmbeddedId;
import javax.persistence.Id;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.AIdValue;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Вспомогательные утилиты для трансформации классов.
 */
class S5ClassTransformerUtils {

  /**
   * Класс java.lang.Boolean
   */
  static final CtClass BooleanType;

  /**
   * Класс java.lang.Byte
   */
  static final CtClass ByteType;

  /**
   * Класс java.lang.Short
   */
  static final CtClass ShortType;

  /**
   * Класс java.lang.Integer
   */
  static final CtClass IntegerType;

  /**
   * Класс java.lang.Long
   */
  static final CtClass LongType;

  /**
   * Класс java.lang.Float
   */
  static final CtClass FloatType;

  /**
   * Класс java.lang.Double
   */
  static final CtClass DoubleType;

  /**
   * Класс java.lang.String
   */
  static final CtClass StringType;

  /**
   * Класс java.lang.Object
   */
  static final CtClass ObjectType;

  /**
   * Класс java.io.Serializable
   */
  static final CtClass SerializableType;

  /**
   * Класс IList
   */
  static final CtClass IListType;

  /**
   * Класс ElemArrayList
   */
  static final CtClass ElemArrayListType;

  /**
   * Класс StringMap
   */
  static final CtClass StringMapType;

  /**
   * Класс boolean[]
   */
  static final CtClass BooleanArrayType;

  /**
   * Класс S5AttributeInfo
   */
  static final CtClass S5AttributeInfoType;

  /**
   * Класс IS5AttributeGetter
   */
  static final CtClass S5AttributeGetterType;

  /**
   * Класс IS5AttributeSetter
   */
  static final CtClass S5AttributeSetterType;

  /**
   * Время последней трансформации. Используется для генерации неповторяющихся значений
   */
  private static long lastGeneratedTransformedTime = 0;

  static {
    try {
      // All type handles come from the default pool. If any lookup fails, class initialization
      // fails, and every later use of this class fails too.
      ClassPool classPool = ClassPool.getDefault();
      BooleanType = classPool.get( Boolean.class.getName() );
      ByteType = classPool.get( Byte.class.getName() );
      ShortType = classPool.get( Short.class.getName() );
      IntegerType = classPool.get( Integer.class.getName() );
      LongType = classPool.get( Long.class.getName() );
      FloatType = classPool.get( Float.class.getName() );
      DoubleType = classPool.get( Double.class.getName() );
      StringType = classPool.get( String.class.getName() );
      ObjectType = classPool.get( Object.class.getName() );
      SerializableType = classPool.get( Serializable.class.getName() );
      BooleanArrayType = classPool.get( boolean[].class.getName() );
      IListType = classPool.get( IList.class.getName() );
      ElemArrayListType = classPool.get( ElemArrayList.class.getName() );
      StringMapType = classPool.get( StringMap.class.getName() );
      S5AttributeInfoType = classPool.get( S5AttributeInfo$.class.getName() );
      S5AttributeGetterType = classPool.get( IS5AttributeGetter$.class.getName() );
      S5AttributeSetterType = classPool.get( IS5AttributeSetter$.class.getName() );
    }
    catch( NotFoundException ex ) {
      ex.printStackTrace();
      throw new TsInternalErrorRtException( ex );
    }
  }

  //
  // ------------------------------------------------------------------------------------
  // Методы общего назначения
  //

  /**
   * Проверяет, что указанный класс является s5-реализацией класса
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @return boolean <b>true</b>: класс является s5-реализацией; <b>false</b> класс не является s5-реализацией класса.
   * @throws TsNullArgumentRtException аргумент = null
   */
  static boolean isS5Implement( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );

    // An interface is never an s5 implementation, even if annotated.
    if( aClass.isInterface() ) {
      return false;
    }
    if( getClassAnnotationOrNull( aClass, AS5ObjectImpl.class ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет, что указанный интерфейс является s5-интерфейсом
   *
   * @param aClass проверяемый интерфейс.
   * @return boolean <b>true</b>: класс является s5-интерфейсом; <b>false</b> класс не является s5-интерфейсом.
   * @throws TsNullArgumentRtException аргумент = null
   */
  static boolean isS5Interface( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );

    // A non-interface class is never an s5 interface, even if annotated with AS5Class.
    if( !aClass.isInterface() ) {
      return false;
    }
    if( getClassAnnotationOrNull( aClass, AS5Class.class ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет, что родитель указанного класса является s5-реализацией, либо (если родителя нет) класс содержит поле с
   * аннотацией @Id (либо @EmbeddedId), описывающей идентификатор экземпляра класса.
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException не найден класс
   * @throws TsIllegalArgumentRtException класс является интерфейсом, родитель не является s5-реализацией либо класс не
   *           содержит идентификатор.
   */
  static void checkIsS5Super( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );
    TsIllegalArgumentRtException.checkTrue( aClass.isInterface() );
    try {
      CtClass parentClass = aClass.getSuperclass();
      // A parent other than Object means the identifier comes from the s5 parent. Only a class
      // directly under Object must declare its own @Id or @EmbeddedId.
      if( parentClass != null && !parentClass.equals( ObjectType ) ) {
        // S5-наследник
        boolean isS5Implement = isS5Implement( parentClass );
        // This throws when the parent is not an s5 implementation.
        TsIllegalArgumentRtException.checkFalse( isS5Implement, IS5Resources.MSG_ERR_PARENT_NOT_S5,
            parentClass.getName() );
        return;
      }
      // S5-реализация
      for( CtField field : aClass.getDeclaredFields() ) {
        if( S5ClassTransformerUtils.getFieldAnnotationOrNull( field, Id.class ) != null
            || S5ClassTransformerUtils.getFieldAnnotationOrNull( field, EmbeddedId.class ) != null ) {
          // Найдено описание идентификатора (поле с аннотацией @Id либо @EmbeddedId).
          return;
        }
      }
      // Для s5-реализации идентификатор не описан
      throw new TsIllegalArgumentRtException(
          "Класс  который не является наследником другого s5-класса должен определять поле-идентификатор: @Id или @EmbeddedId" );
    }
    catch( NotFoundException e ) {
      throw new TsItemNotFoundRtException( e,
          String.format( "Не найден класс '%s'.", IS5CommonResources.cause( e ) ) ); //$NON-NLS-1$
    }
  }

  /**
   * Проверка на наличие наследования
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @param aParentClassName String имя класса
   * @return boolean <b>true</b>: класс является частью иерархии классов; <b>false</b> не является.
   * @throws TsItemNotFoundRtException не найден класс
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  static boolean isInheritance( CtClass aClass, String aParentClassName ) {
    TsNullArgumentRtException.checkNulls( aClass, aParentClassName );

    // Names are compared, so the class itself counts as part of its own hierarchy.
    if( aClass.getName().equals( aParentClassName ) ) {
      return true;
    }
    try {
      if( aClass.getSuperclass() != null && isInheritance( aClass.getSuperclass(), aParentClassName ) ) {
        return true;
      }
      // Interfaces are walked recursively as well, so a match through a superinterface of a
      // superclass is also found.
      for( CtClass iface : aClass.getInterfaces() ) {
        if( isInheritance( iface, aParentClassName ) ) {
          return true;
        }
      }
      return false;
    }
    catch( NotFoundException e ) {
      throw new TsItemNotFoundRtException( e,
          String.format( "Не найден класс '%s'.", IS5CommonResources.cause( e ) ) ); //$NON-NLS-1$
    }
  }

  /**
   * Поиск s5-интерфейса, которое реализует указанная s5-реализация.
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @return String имя интерфейса или null
   * @throws NotFoundException ошибка javassist при получении родителей класса
   * @throws TsNullArgumentRtException аргумент = null
   */
  static String findS5Interface( CtClass aClass )
      throws NotFoundException {
    TsNullArgumentRtException.checkNull( aClass );

    // Проверка самого класса
    if( aClass.isInterface() ) {
      if( getClassAnnotationOrNull( aClass, AS5Class.class ) != null ) {
        // класс является итерфейсом
        return aClass.getName();
      }
    }
    // Проверка супер класса
    if( aClass.getSuperclass() != null ) {
      String s5Interface = findS5Interface( aClass.getSuperclass() );
      if( s5Interface != null ) {
        return s5Interface;
      }
    }
    // Проверка на принадлежность к интерфейсу
    for( CtClass iface : aClass.getInterfaces() ) {
      String s5Interface = findS5Interface( iface );
      if( s5Interface != null ) {
        return s5Interface;
      }
    }
    return null;
  }

  /**
   * Возвращает имя атрибута объекта, представленного указанным полем.<br>
   * Если указанное поле является константой то значением константы является имя атрибута.<br>
   * Иначе - в качестве имени атрибута используется имя поля.<br>
   * <p>
   * <b>Внимание: </b>должно быть справедливо условие: !isConstField( aField ) || aField.getType == String
   * </p>
   *
   * @param aField {@link CtField} поле класса.
   * @param aInterface boolean <b>true</b> поле принадлежит s5-интерфейсу; <b>false</b> не принадлежит.
   * @return String - имя аттрибута.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  static String getAttrNameByField( CtField aField, boolean aInterface ) {
    TsNullArgumentRtException.checkNull( aField );

    if( isConstField( aField, aInterface ) ) {
      // The cast requires the constant to be a String; a numeric constant here throws
      // ClassCastException.
      return (String)aField.getConstantValue();
    }
    return aField.getName();
  }

  /**
   * Генерация времени последней трансформации.<br>
   * В отличии от System.currentTimeMillis() гарантирует генерацию последовательных, т.е. неповторяющихся значений.
   *
   * @return long значение времени последней трансформации.
   */
  static long generateTransformedTime() {
    // The loop spins until the clock moves past the last returned value. Two calls in the same
    // millisecond, say 1000, make the second one wait and return 1001. Only repetition of the
    // immediately previous value is prevented; the shared field is the only state.
    long retValue = System.currentTimeMillis();
    while( retValue == lastGeneratedTransformedTime ) {
      Thread.yield();
      retValue = System.currentTimeMillis();
    }
    lastGeneratedTransformedTime = retValue;
    return retValue;
  }

  /**
   * Возвращает время последней трасформации указанного класса.
   *
   * @param aClass {@link CtClass} трасформируемый класс.
   * @return long время последней трасформации или 0, если класс не трасформируется
   */
  static long getTransformedTime( CtClass aClass ) {
    // A class without the S5Transformed annotation reports 0, which marks it as never transformed.
    S5Transformed tranformedAnnotation = getClassAnnotationOrNull( aClass, S5Transformed.class );
    return (tranformedAnnotation != null) ? tranformedAnnotation.value() : 0;
  }

  /**
   * Удаляет из пула указанный класс.
   *
   * @param aClass {@link CtClass} удаляемый класс.
   * @throws TsNullArgumentRtException аргумент = null
   */
  static void detachClass( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );

    try {
      // A NullPointerException from detach is swallowed, so detaching never fails for a non-null
      // class.
      aClass.detach();
    }
    catch( NullPointerException ex ) {
      // nop: javassist может выдавать исключение
    }
  }

  /**
   * Возвращает аннотацию указанного класса.
   *
   * @param <T> тип аннотации.
   * @param aClass {@link CtClass} класс, аннотацию которого нужно получить.
   * @param aAnnotation Class<A> тип аннотации.
   * @return &lt;A extends Annotation&gt; A объект аннотации или <b>null</b>, если аннотация не установлена.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  static <T> T getClassAnnotationOrNull( CtClass aClass, Class<T> aAnnotation ) {
    TsNullArgumentRtException.checkNulls( aClass, aAnnotation );
    String annotationName = aAnnotation.getName();

    // Получение аннотации класса
    ClassFile classfile = aClass.getClassFile2();

    // Both the runtime-invisible (CLASS retention) and runtime-visible (RUNTIME retention)
    // attributes are read, so annotations are found whatever their retention. getClassFile2 reads
    // the class file without the frozen-class check.
    AnnotationsAttribute invisibleAttr = (AnnotationsAttribute)classfile.getAttribute( AnnotationsAttribute.invisibleTag );
    AnnotationsAttribute visibleAttr = (AnnotationsAttribute)classfile.getAttribute( AnnotationsAttribute.visibleTag );
    Annotation annotation = null;
    try {
      if( invisibleAttr != null ) {
        annotation = invisibleAttr.getAnnotation( annotationName );
      }
      if( visibleAttr != null && annotation == null ) {
        annotation = visibleAttr.getAnnotation( annotationName );
      }
    }
    catch( ClassCastException e ) {
      throw new TsIllegalArgumentRtException( e, "Неподдерживаемый формат байткода класса '%s'.", aClass.getName() );
    }
    if( annotation == null ) {
      return null;
    }
    // Установка значения полей аннотации
    ClassLoader loader = ClassLoader.getSystemClassLoader();
    ClassPool classpool = ClassPool.getDefault();
    // The javassist annotation is turned into a proxy implementing the annotation interface, so
    // callers can read its members like a reflected annotation. The system class loader and the
    // default pool must be able to resolve the annotation type.
    return (T)AnnotationImpl.make( loader, aAnnotation, classpool, annotation );
  }

  /**
   * Возвращает аннотацию указанного поля.
   *
   * @param <T> тип аннотации.
   * @param aField {@link CtField} поле, аннотацию которого нужно получить.
   * @param aAnnotation Class<A> тип аннотации.
   * @return &lt;A extends Annotation&gt; A объект аннотации или <b>null</b>, если аннотация не установлена.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  static <T> T getFieldAnnotationOrNull( CtField aField, Class<T> aAnnotation ) {
    TsNullArgumentRtException.checkNulls( aField, aAnnotation );
    String annotationName = aAnnotation.getName();
    FieldInfo fieldInfo = aField.getFieldInfo();
    AnnotationsAttribute invisibbleAttr = (AnnotationsAttribute)fieldInfo.getAttribute( AnnotationsAttribute.invisibleTag );
    AnnotationsAttribute visibleAttr = (AnnotationsAttribute)fieldInfo.getAttribute( AnnotationsAttribute.visibleTag );
    Annotation annotation = null;
    if( invisibbleAttr != null ) {
      annotation = invisibbleAttr.getAnnotation( annotationName );
    }
    if( visibleAttr != null && annotation == null ) {
      annotation = visibleAttr.getAnnotation( annotationName );
    }
    if( annotation == null ) {
      return null;
    }
    ClassLoader loader = ClassLoader.getSystemClassLoader();
    ClassPool classpool = ClassPool.getDefault();
    return (T)AnnotationImpl.make( loader, aAnnotation, classpool, annotation );
  }

  /**
   * Возвращает аннотацию указанного метода.
   *
   * @param <T> iтип аннотации.
   * @param aMethod {@link CtMethod} метод, аннотацию которого нужно получить.
   * @param aAnnotation Class<A> тип аннотации.
   * @return &lt;A extends Annotation&gt; A объект аннотации или <b>null</b>, если аннотация не установлена.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  static <T> T getMethodAnnotationOrNull( CtMethod aMethod, Class<T> aAnnotation ) {
    TsNullArgumentRtException.checkNulls( aMethod, aAnnotation );
    String annotationName = aAnnotation.getName();
    MethodInfo methodInfo = aMethod.getMethodInfo2();
    AnnotationsAttribute invisibleAttr = (AnnotationsAttribute)methodInfo.getAttribute( AnnotationsAttribute.invisibleTag );
    AnnotationsAttribute visibleAttr = (AnnotationsAttribute)methodInfo.getAttribute( AnnotationsAttribute.visibleTag );
    Annotation annotation = null;
    if( invisibleAttr != null ) {
      annotation = invisibleAttr.getAnnotation( annotationName );
    }
    if( visibleAttr != null && annotation == null ) {
      annotation = visibleAttr.getAnnotation( annotationName );
    }
    if( annotation == null ) {
      return null;
    }
    ClassLoader loader = ClassLoader.getSystemClassLoader();
    ClassPool classpool = ClassPool.getDefault();
    return (T)AnnotationImpl.make( loader, aAnnotation, classpool, annotation );
  }

  /**
   * Возвращает поле указанного класса.
   * <p>
   * aIncludeParents - указание искать поле в классах вверх по дереву наследования.<br>
   * Если aIncludeParents==true и поле в классе не найдено, то поиск продолжен рекурсивно в супер классе.
   * </p>
   *
   * @param aClass {@link CtClass} класс, в котором осуществляется поиск поля.
   * @param aFieldName String имя поля.
   * @param aIncludeParents boolean <b>true</b> искать поле вверх по дереву наследования; <b>false</b> искать только в
   *          указанном классе.
   * @return {@link CtField} класс поля или <b>null</b>, если поле не найдено.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsInternalErrorRtException внутренняя ошибка javacssist
   */
  static CtField getFieldOrNull( CtClass aClass, String aFieldName, boolean aIncludeParents ) {
    TsNullArgumentRtException.checkNulls( aClass, aFieldName );

    // Поиск поля в самом классе
    for( CtField field : aClass.getDeclaredFields() ) {
      if( field.getName().equals( aFieldName ) ) {
        return field;
      }
    }
    // Поиск в супер классах
    if( aIncludeParents ) {
      try {
        // This relies on the class having a superclass whenever parents are searched; the result
        // is used without a null check.
        CtClass parent = aClass.getSuperclass();
        // The search stops before Object, so fields declared in Object are never returned.
        if( parent.getName().equals( Object.class.getName() ) ) {
          return null;
        }
        return getFieldOrNull( parent, aFieldName, true );
      }
      catch( NotFoundException e ) {
        throw new TsInternalErrorRtException( e );
      }
    }
    return null;
  }

  /**
   * Возвращает класс-владельца поля с указанным именем.
   *
   * @param aClass - проверяемый класс.
   * @param aFieldName String имя поля для проверки.
   * @return CtClass владелец поля или <b>null</b>, если поле не найдено или не является ни полем ни аттрибутом.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsInternalErrorRtException внутренняя ошибка javacssist
   */
  static CtClass getFieldOwnerOrNull( CtClass aClass, String aFieldName ) {
    TsNullArgumentRtException.checkNulls( aClass, aFieldName );

    CtField field = getFieldOrNull( aClass, aFieldName, false );
    // Constant fields name attributes rather than store them, so they are skipped and the search
    // moves on to the superclass. The recursion ends when the superclass is null, after Object.
    if( field != null && !isConstField( field, false ) ) {
      return aClass;
    }
    try {
      CtClass superclass = aClass.getSuperclass();
      if( superclass == null ) {
        return null;
      }
      return getFieldOwnerOrNull( superclass, aFieldName );
    }
    catch( NotFoundException e ) {
      throw new TsInternalErrorRtException( e );
    }
  }

  /**
   * Возвращает признак того, что указанное поле является константой и следовательно может быть использовано как
   * идентификатор аттрибута.
   * <p>
   * Константные поля - это:<br>
   * --- поля в интерфейсах трансформируемых S5Item<br>
   * --- поля в ORM, являющиеся константными в соответствии с правилами Java.
   * </p>
   *
   * @param aField {@link CtField} проверяемый класс.
   * @param aInterface boolean <b>true</b> проверяемый класс является s5-интерфейсом; <b>false</b> не является.
   * @return boolean <b>true</b>: поле является константой; <b>false</b> поле не является константой.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  static boolean isConstField( CtField aField, boolean aInterface ) {
    TsNullArgumentRtException.checkNulls( aField );

    // In s5 interfaces every field counts as an attribute identifier, whatever its modifiers.
    if( aInterface ) {
      // Для методов StdXxx в интерфейсах константный признак константы не важен.
      return true;
    }
    // Соответствие правилам Java
    Object constantValue = aField.getConstantValue();
    if( constantValue != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет наличие у класса конструктора по умолчанию.
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @throws TsItemNotFoundRtException у класса не найден конструктор по-умолчанию.
   * @throws TsNullArgumentRtException аргумент = null
   */
  static void checkDefaultConstructor( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );
    try {
      // Only constructors declared in this class with no parameters are considered.
      aClass.getDeclaredConstructor( new CtClass[] {} );
    }
    catch( NotFoundException ex ) {
      throw new TsItemNotFoundRtException( "Класс должен иметь конструктор без параметров.", aClass.getName() );
    }
  }

  /**
   * Проверяет наличие у класса конструктора копирования. Конструктор копирования должен быть protected либо public.
   * Если родителем класса не является Object, то конструктор копирования должен делать вызов:<br>
   * <p>
   * super( aItem )
   * </p>
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @throws TsItemNotFoundRtException в проверяемом классе не найден конструктор
   * @throws TsIllegalArgumentRtException при анализе конструкторов обнаружена ошибка
   * @throws TsNullArgumentRtException aClass = null
   */
  static void checkCopyConstructor( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );

    CtConstructor[] constructors = aClass.getDeclaredConstructors();
    try {
      boolean foundCopyConstructors = false;
      for( CtConstructor constructor : constructors ) {
        // Every copy constructor found is checked, not just the first. The class passes only if at
        // least one exists and all of them meet the rules below.
        if( S5ClassTransformerUtils.isCopyConstructor( aClass, constructor ) ) {
          String costructorName = constructor.getName() + constructor.getSignature();

          // Addition binds tighter than the bit mask, so this tests the constructor against
          // PROTECTED and PUBLIC together. Only private or package-private copy constructors are
          // rejected.
          boolean wrong = (constructor.getModifiers() & Modifier.PROTECTED + Modifier.PUBLIC) == 0;
          TsNullArgumentRtException.checkTrue( wrong,
              "Найденный конструктор '%s' должен иметь видимость 'protected' или 'public'.", costructorName ); //$NON-NLS-1$

          if( !aClass.getSuperclass().getName().equals( S5ClassTransformerUtils.ObjectType.getName() ) ) {
            final String paramType = aClass.getSuperclass().getName();
            // When the parent is not Object, every constructor call in this body (super or this)
            // must take exactly one argument of the parent type. The signature is compared after
            // '/' becomes '.', so a parent a.b.P must produce "(La.b.P;)V". The editor replaces
            // nothing; it is used only to visit the calls, and an exception thrown inside edit
            // aborts the whole check.
            constructor.instrument( new ExprEditor() {

              @Override
              public void edit( ConstructorCall aSuperConstructor )
                  throws CannotCompileException {
                String signature = aSuperConstructor.getSignature().replace( '/', '.' );
                boolean wrong = !signature.equals( String.format( "(L%s;)V", paramType ) ); //$NON-NLS-1$
                TsIllegalArgumentRtException.checkTrue( wrong,
                    "Найденный конструктор '%s' копирования должен делать вызов: 'super( %s )'.", //$NON-NLS-1$
                    costructorName, paramType );
              }
            } );
          }

          foundCopyConstructors = true;
        }
      }
      if( !foundCopyConstructors ) {
        String sn = aClass.getSimpleName();
        throw new TsItemNotFoundRtException( "Класс должен иметь конструктор копирования: %s(%s)", sn, sn ); //$NON-NLS-1$
      }
    }
    catch( NotFoundException | CannotCompileException e ) {
      throw new TsInternalErrorRtException( "Класс должен иметь конструктор копирования: %s(%s)" ); //$NON-NLS-1$
    }
  }

  /**
   * Возвращает признак того, что указанный конструктор является конструктором копирования.
   *
   * @param aClass {@link CtClass} проверяемый класс.
   * @param aConstructor {@link CtConstructor} проверяемый конструктор.
   * @return boolean <b>true</b> конструктор является конструктором копирования; <b>false</b> не является
   * @throws NotFoundException ошибка взаимодействия с javaassist.
   */
  static boolean isCopyConstructor( CtClass aClass, CtConstructor aConstructor )
      throws NotFoundException {
    CtClass[] parametrs = aConstructor.getParameterTypes();
    // A copy constructor has exactly one parameter whose type is the class itself, compared by
    // name.
    if( parametrs.length != 1 ) {
      return false;
    }
    String paramTypeName = parametrs[0].getName();
    if( paramTypeName.equals( aClass.getName() ) ) {
      return true;
    }
    return false;
  }

  /**
   * Проверка на допустимость модификаторов поля
   * <p>
   * Проверяет, что модификаторы static и final указываются у поля только вместе (константное поле в соответствии с
   * правилами Java - static final).
   * </p>
   *
   * @param aField {@link CtField} проверяемое поле.
   * @param aInterface boolean <b>true</b> проверяемый класс является s5-интерфейсом; <b>false</b> не является.
   * @throws TsIllegalArgumentRtException класс содержит некорректные модификаторы
   */
  static void checkFieldModificators( CtField aField, boolean aInterface ) {
    // для методов StdXxx можно использовать любые модификаторы, но аттрибуты в S5-интерфейсах всегда константные полня
    if( aInterface ) {
      return;
    }
    // Модификатор static нужен в ENTITY только для константного поля поэтому он и модификатор final должны
    // указываться в паре
    int modifiers = aField.getModifiers();
    boolean hasFinal = (modifiers & Modifier.FINAL) > 0;
    boolean hasStatic = (modifiers & Modifier.STATIC) > 0;
    // This throws when exactly one of static and final is present. Both together (a constant) or
    // neither (a persistent field) are accepted.
    TsIllegalArgumentRtException.checkTrue( hasFinal ^ hasStatic,
        "Модификаторы static и final могут указываться только в вместе." );
  }

  /**
   * Возвращает метод указанного класс.
   *
   * @param aClass {@link CtClass} класс, в котором осуществляется поиск метода.
   * @param aMethodName String имя метода.
   * @return {@link CtMethod} класс метода или <b>null</b>, если метод не найден.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  static CtMethod getMethodOrNull( CtClass aClass, String aMethodName ) {
    TsNullArgumentRtException.checkNulls( aClass, aMethodName );

    // Поиск метода в самом классе
    for( CtMethod method : aClass.getDeclaredMethods() ) {
      // Only declared methods are searched. With overloads, whichever method javassist lists first
      // is returned.
      if( method.getName().equals( aMethodName ) ) {
        return method;
      }
    }
    return null;
  }

  //
  // ------------------------------------------------------------------------------------
  // Реализация генерации полей и манжет
  //

  /**
   * Возвращает описание данных поля в SQL-нотации
   *
   * @param aAttribute {@link AS5Attribute} описание аттрибута.
   * @param aFieldTypeName String имя типа поля
   * @return String описание поля в SQL-нотации или <b>null</b>, если дополнительное описание не требуется
   * @throws TsNullArgumentRtException aAttribute = null
   * @throws TsUnderDevelopmentRtException тип MIME не поддерживается
   */
  static String getJPAColumnDef( AS5Attribute aAttribute, String aFieldTypeName ) {
    TsNullArgumentRtException.checkNull( aAttribute, aFieldTypeName );

    AIdValue[] tc = aAttribute.type().constraints();

    String defaultValue = getOrNullConstraintValue( tc, ETsConstraintNames.DEFAULT_VALUE.id() );
    String retValue = StringUtils.EMPTY_STRING;
    // The DDL fragment depends on both the atomic type and the Java field type. With no default
    // value, and no MAX_CHARS for strings, the result stays empty and null is returned.
    switch( aAttribute.type().atomicType() ) {
      case BOOLEAN: {
        if( defaultValue != null ) {
          // Example: a default of "true" gives "BIT(1) DEFAULT 1"; any value Boolean.valueOf does
          // not read as true gives 0.
          retValue = "BIT(1) DEFAULT " + (Boolean.valueOf( defaultValue ) ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
        }
        break;
      }
      case NONE:
        break;
      case INTEGER:
      case TIMESTAMP: {
        // TODO проверить соответствие типа аттрибута и значения по умолчанию (например: 800 ne TINYINT)
        if( defaultValue != null ) {
          if( aFieldTypeName.equals( Byte.class.getName() ) ) {
            retValue = "TINYINT DEFAULT " + defaultValue; //$NON-NLS-1$
          }
          if( aFieldTypeName.equals( Short.class.getName() ) ) {
            retValue = "SMALLINT DEFAULT " + defaultValue; //$NON-NLS-1$
          }
          if( aFieldTypeName.equals( Integer.class.getName() ) ) {
            retValue = "INT DEFAULT " + defaultValue; //$NON-NLS-1$
          }
          if( aFieldTypeName.equals( Long.class.getName() ) ) {
            retValue = "BIGINT DEFAULT " + defaultValue; //$NON-NLS-1$
          }
        }
        break;
      }
      case FLOATING: {
        if( defaultValue != null ) {
          if( aFieldTypeName.equals( Float.class.getName() ) ) {
            retValue = "FLOAT DEFAULT " + defaultValue; //$NON-NLS-1$
          }
          if( aFieldTypeName.equals( Double.class.getName() ) ) {
            retValue = "DOUBLE DEFAULT " + defaultValue; //$NON-NLS-1$
          }
        }
        break;
      }
      case MIME: {
        // MIME attributes cannot be mapped to a column definition yet; any MIME attribute reaching
        // this method aborts the transformation.
        throw new TsUnderDevelopmentRtException();
      }
      case STRING: {
        String maxChars = getOrNullConstraintValue( tc, ETsConstraintNames.MAX_CHARS.id() );
        // MAX_CHARS without a default gives, for example, "VARCHAR(32) " with a trailing space.
        if( maxChars != null && defaultValue == null ) {
          retValue = "VARCHAR(" + maxChars + ") "; //$NON-NLS-1$ //$NON-NLS-2$
        }
        else {
          if( defaultValue != null ) {
            // Values longer than two characters lose their first and last character, so the quoted
            // text "abc" (five characters) becomes abc. Shorter values are used as they are.
            if( defaultValue.length() > 2 ) {
              // Удаление кавычек
              defaultValue = defaultValue.substring( 1, defaultValue.length() - 1 );
            }
            if( maxChars != null ) {
              retValue = "VARCHAR(" + maxChars + ") DEFAULT '" + defaultValue + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            else {
              // Without MAX_CHARS a string default falls back to a width of 64.
              retValue = "VARCHAR(64) DEFAULT '" + defaultValue + "'"; //$NON-NLS-1$ //$NON-NLS-2$
            }
          }
        }
        break;
      }
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    // An empty result is reported as null, meaning no extra column definition.
    return (retValue.length() > 0) ? retValue : null;
  }

  /**
   * Возвращает длину аттрибута для JPA
   *
   * @param aAttribute {@link AS5Attribute} описание аттрибута.
   * @return Integer длина аттрибута или <b>null</b>, если не указана.
   * @throws TsNullArgumentRtException aAttribute = null
   */
  static Integer getJPAColumnLength( AS5Attribute aAttribute ) {
    TsNullArgumentRtException.checkNull( aAttribute );

    String maxChars = getOrNullConstraintValue( aAttribute.type().constraints(), ETsConstraintNames.MAX_CHARS.id() );
    String maxBytes = getOrNullConstraintValue( aAttribute.type().constraints(), ETsConstraintNames.MAX_BYTES.id() );

    // MAX_CHARS takes precedence over MAX_BYTES when both are present. A non-numeric value throws
    // NumberFormatException.
    if( maxChars != null ) {
      return new Integer( maxChars );
    }
    else {
      if( maxBytes != null ) {
        return new Integer( maxBytes );
      }
    }
    return null;
  }

  /**
   * Возвращает допустимость значения null аттрибута для JPA
   *
   * @param aAttribute {@link AS5Attribute} описание аттрибута.
   * @return Boolean допустимость значения null или <b>null</b>, если не указана.
   * @throws TsNullArgumentRtException aAttribute = null
   */
  static Boolean getJPAColumnNullable( AS5Attribute aAttribute ) {
    TsNullArgumentRtException.checkNull( aAttribute );

    String nullAllowed = getOrNullConstraintValue( aAttribute.type().constraints(), ETsConstraintNames.IS_NULL_ALLOWED.id() );
    if( nullAllowed != null ) {
      // Only the text "true", in any case, gives TRUE; every other present value gives FALSE.
      return new Boolean( nullAllowed );
    }
    return null;
  }

  /**
   * Сравнивает два аттрибута.<br>
   * Проверяет имя, признак системного аттрибута и атомарный тип.<br>
   * Проверяет набор ограничений, в том числе значения ограничений.
   *
   * @param aAttribute1 {@link AS5Attribute} первы йаттрибут для сравнения.
   * @param aAttribute2 {@link AS5Attribute} второй аттрибут для сравнения.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException аттрибуты не совпадают
   */
  static void checkAttributesEquals( AS5Attribute aAttribute1, AS5Attribute aAttribute2 ) {
    TsNullArgumentRtException.checkNulls( aAttribute1, aAttribute2 );
    // The name is checked before the system flag, and both before the type, so the first mismatch
    // is the one reported.
    boolean nameConflict = !aAttribute1.nm().nmName().equals( aAttribute2.nm().nmName() );
    boolean systemConflict = aAttribute1.isSystem() != aAttribute2.isSystem();
    TsIllegalArgumentRtException.checkTrue( nameConflict, "name1: '%s', name2: '%s'.", aAttribute1.nm().nmName(),
        aAttribute2.nm().nmName() );
    TsIllegalArgumentRtException.checkTrue( systemConflict, "system1: '%b', system2: '%b'.", aAttribute1.isSystem(),
        aAttribute2.isSystem() );
    try {
      // Типы не совпадают
      checkAttributeTypeEquals( aAttribute1.type(), aAttribute2.type() );
    }
    catch( TsIllegalArgumentRtException e ) {
      // The type mismatch is rethrown with the original exception as its cause, so the detailed
      // reason stays in the chain.
      throw new TsIllegalArgumentRtException( e, "type1 != type2'." );
    }

  }

  /**
   * Сравнивает два типа
   *
   * @param aType1 {@link ADataType} первый тип для сравнения.
   * @param aType2 {@link ADataType} второй тип для сравнения.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException типы не совпадают
   */
  static void checkAttributeTypeEquals( ADataType aType1, ADataType aType2 ) {
    TsNullArgumentRtException.checkNulls( aType1, aType2 );
    EAtomicType atomicType1 = aType1.atomicType();
    EAtomicType atomicType2 = aType2.atomicType();
    boolean typeConflict = !atomicType1.equals( atomicType2 );
    TsIllegalArgumentRtException.checkTrue( typeConflict, "atomicType1: '%s', atomicType2: '%s''.", atomicType1, atomicType2 ); //$NON-NLS-1$
    // Массивы ограничений
    AIdValue[] constraints1 = aType1.constraints();
    AIdValue[] constraints2 = aType2.constraints();
    // Equal lengths plus a name-by-name lookup make the comparison independent of constraint
    // order.
    boolean lengthConflict = constraints1.length != constraints2.length;
    TsIllegalArgumentRtException.checkTrue( lengthConflict, "constraints1.length: %d,  constraints2.length: %d.'", //$NON-NLS-1$
        constraints1.length, constraints2.length );
    // Состав ограничений
    for( AIdValue constraint1 : constraints1 ) {
      boolean found = false;
      for( AIdValue constraint2 : constraints2 ) {
        // For each constraint of the first type, the first constraint of the second type with the
        // same name is used, and its value must be exactly equal as text.
        if( constraint1.name().equals( constraint2.name() ) ) {
          boolean valueConflict = !constraint1.value().equals( constraint2.value() );
          TsIllegalArgumentRtException.checkTrue( valueConflict, "ограничение '%s': constraint1: '%s',  constraints2: '%s'.", //$NON-NLS-1$
              constraint1.name(), constraint1.value(), constraint2.value() );
          found = true;
          break;
        }
      }
      // This throws when a constraint of the first type has no counterpart in the second type.
      TsIllegalArgumentRtException.checkFalse( found, "ограничение '%s': constraint1: '%s',  constraints2: '%s'.", //$NON-NLS-1$
          constraint1.name(), constraint1.value(), "не представлен" ); //$NON-NLS-1$
    }
  }

  /**
   * Определение класса обертки для простого типа данных.
   *
   * @param aFieldType {@link CtClass} проверяемы тип.
   * @return {@link CtClass} обертка для базового типа или <b>null</b>, если переданный тип не является базовым типом
   *         (примитивом).
   */
  static CtClass findPrimitiveWrapper( CtClass aFieldType ) {
    // Only boolean, float, double, byte, short, int and long are mapped. Any other type, including
    // char and void, gives null.
    if( aFieldType.equals( CtClass.booleanType ) ) {
      return BooleanType;
    }
    if( aFieldType.equals( CtClass.floatType ) ) {
      return FloatType;
    }
    if( aFieldType.equals( CtClass.doubleType ) ) {
      return DoubleType;
    }
    if( aFieldType.equals( CtClass.byteType ) ) {
      return ByteType;
    }
    if( aFieldType.equals( CtClass.shortType ) ) {
      return ShortType;
    }
    if( aFieldType.equals( CtClass.intType ) ) {
      return IntegerType;
    }
    if( aFieldType.equals( CtClass.longType ) ) {
      return LongType;
    }
    return null;
  }

  /**
   * Проверяет что для указанного Java-типа является допустимым использование указанного атомарного типа s5.
   *
   * @param aJavaType {@link CtClass} проверяемый Java-тип.
   * @param aAtomicType {@link EAtomicType} аттрибут для сравнения типа
   * @return boolean <b>true</b> если атомарный тип является допустимым для Java-типа; <b>false</b> если не является.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsNotAllEnumsUsedRtException Тип не поддерживается
   */
  static boolean equals( CtClass aJavaType, EAtomicType aAtomicType ) {
    TsNullArgumentRtException.checkNulls( aJavaType, aAtomicType );
    // Only wrapper CtClasses are compared, so primitive types such as int never match; convert
    // them first with findPrimitiveWrapper.
    switch( aAtomicType ) {
      case BOOLEAN: {
        if( aJavaType.equals( BooleanType ) ) {
          return true;
        }
        break;
      }
      case INTEGER: {
        if( aJavaType.equals( ByteType ) ) {
          return true;
        }
        if( aJavaType.equals( ShortType ) ) {
          return true;
        }
        if( aJavaType.equals( IntegerType ) ) {
          return true;
        }
        if( aJavaType.equals( LongType ) ) {
          return true;
        }
        break;
      }
      case NONE:
        break;
      case FLOATING: {
        if( aJavaType.equals( FloatType ) ) {
          return true;
        }
        if( aJavaType.equals( DoubleType ) ) {
          return true;
        }
        break;
      }
      case MIME: {
        // Для MIME допустим любой наследник Serializable
        if( isInheritance( aJavaType, SerializableType.getName() ) ) {
          return true;
        }
        break;
      }
      case STRING: {
        if( aJavaType.equals( StringType ) ) {
          return true;
        }
        break;
      }
      // TIMESTAMP accepts only Long, while INTEGER accepts Byte, Short, Integer and Long.
      case TIMESTAMP: {
        if( aJavaType.equals( LongType ) ) {
          return true;
        }
        break;
      }
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    return false;
  }

  /**
   * Возвращает Java-тип для указанного аттомарного типа аттрибута.
   *
   * @param aAtomicType {@link EAtomicType} аттрибут для сравнения типа
   * @return &lt;A extends Serializable&gt; CtClass Java-тип аттрибута.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException Тип не поддерживается
   */
  static CtClass getDefaultType( EAtomicType aAtomicType ) {
    TsNullArgumentRtException.checkNulls( aAtomicType );
    switch( aAtomicType ) {
      case NONE:
        throw new TsIllegalArgumentRtException( "Тип '%s' не поддерживается для описания системных атрибутов. ",
            aAtomicType );
      case BOOLEAN:
        return BooleanType;
      case INTEGER:
        // INTEGER and TIMESTAMP both default to Long, so the Java type alone does not identify
        // which of the two was meant.
        return LongType;
      case FLOATING:
        return DoubleType;
      case STRING:
        return StringType;
      case TIMESTAMP:
        return LongType;
      case MIME:
        return SerializableType;

      default:
        throw new TsNotAllEnumsUsedRtException();
    }

  }

  /**
   * Проверяет синтаксис определения типа в аттрибуте. При возникновении проблем генерирует исключение с описанием.
   *
   * @param aType {@link ADataType} проверяемый тип
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException ошибка проверки
   */
  static void checkAttributeType( ADataType aType ) {
    TsNullArgumentRtException.checkNull( aType );
    for( AIdValue constraint : aType.constraints() ) {
      // Each constraint is checked on its own; the first failure stops the loop and reports that
      // constraint's name.
      try {
        checkTypeConstraint( aType.atomicType(), constraint );
      }
      catch( RuntimeException e ) {
        throw new TsIllegalArgumentRtException( e, "Ошибка описания ограничения '%s'.", constraint.name() );
      }
    }
  }

  /**
   * Проверяет синтаксис определения ограничения для указанного аттрибута. При возникновении проблем генерирует
   * исключение с описанием.
   *
   * @param aConstraint {@link AIdValue} проверяемое ограничение
   * @param aType {@link EAtomicType} базовый атомарный тип, для которого проверяется ограничение.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException ошибка проверки
   */
  static void checkTypeConstraint( EAtomicType aType, AIdValue aConstraint ) {
    TsNullArgumentRtException.checkNulls( aType, aConstraint );

    ETsConstraintNames cName = ETsConstraintNames.findByIdOrNull( aConstraint.name() );
    // Constraint names outside ETsConstraintNames are accepted without any check, so a misspelled
    // name passes silently.
    if( cName == null ) {
      // Для неизвестных ограничений не будет ошибкой
      return;
    }
    String value = aConstraint.value();
    // The constraint value is parsed as a data value before the switch, for every known
    // constraint. Even DESCRIPTION, NAME and other text constraints must therefore be parseable,
    // and a parse error escapes as a runtime exception that checkAttributeType wraps with the
    // constraint name.
    IDvReader dr = new DvReader( new StridReader( new CharInputStreamString( value ) ) );
    EAtomicType valueType = dr.readDataValue().atomicType();
    boolean constrAllowed = false, typeAllowed = false;
    switch( cName ) {
      case DEFAULT_VALUE: {
        // A default value is accepted for every atomic type except NONE.
        constrAllowed = aType != EAtomicType.NONE;
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        // Приведение типов поддерживается только для FLOATING
        typeAllowed = (valueType == aType)
            || (aType == EAtomicType.FLOATING && valueType == EAtomicType.INTEGER);
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      case IS_NULL_ALLOWED: {
        constrAllowed = aType != EAtomicType.NONE;
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        // IS_NULL_ALLOWED takes a boolean value whatever the attribute's own type.
        typeAllowed = (valueType == EAtomicType.BOOLEAN);
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      case MAX_INCLUSIVE:
      case MIN_INCLUSIVE:
      case MAX_EXCLUSIVE:
      case MIN_EXCLUSIVE: {
        // Range constraints are allowed only on numeric and timestamp attributes.
        constrAllowed = (aType == EAtomicType.INTEGER) || (aType == EAtomicType.FLOATING)
            || (aType == EAtomicType.TIMESTAMP);
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        // Приведение типов поддерживается только для FLOATING
        typeAllowed = (valueType == aType) || ((aType == EAtomicType.FLOATING) && (valueType == EAtomicType.INTEGER));
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      case STRING_MASK: {
        constrAllowed = aType == EAtomicType.STRING;
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        typeAllowed = valueType == EAtomicType.STRING;
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      case IS_NAN_ALLOWED:
      case IS_INF_ALLOWED: {
        constrAllowed = aType == EAtomicType.FLOATING;
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        typeAllowed = valueType == EAtomicType.BOOLEAN;
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      case MAX_BYTES: {
        constrAllowed = aType == EAtomicType.MIME;
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        // MAX_BYTES applies only to MIME attributes and needs an integer value.
        typeAllowed = valueType == EAtomicType.INTEGER;
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      case MAX_CHARS: {
        constrAllowed = aType == EAtomicType.STRING;
        TsIllegalArgumentRtException.checkFalse( constrAllowed,
            "Недопустимое ограничение для атрибута с типом '%s'.", aType ); //$NON-NLS-1$
        // MAX_CHARS applies only to STRING attributes and needs an integer value.
        typeAllowed = valueType == EAtomicType.INTEGER;
        TsIllegalArgumentRtException.checkFalse( typeAllowed,
            "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'.", //$NON-NLS-1$
            aType, valueType, value );
        break;
      }
      // These constraints are accepted for any atomic type once their value has parsed.
      case MEASURE_UNIT_ID:
      case MIME_TYPE:
        // Для строковых ограничений тип значения и тип аттрибута значения не играют
      case DEFAULT_FORMAT_STRING:
      case DESCRIPTION:
      case NAME:
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  /**
   * Возвращает значение ограничение или <b>null</b>, если таковое не установлено
   *
   * @param aTc AIdValue[] массив описание ограничений
   * @param aConstraintName String имя ограничения
   * @return String значение ограничения или <b>null</b>, если таковое не установлено
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  static String getOrNullConstraintValue( AIdValue[] aTc, String aConstraintName ) {
    TsNullArgumentRtException.checkNulls( aTc, aConstraintName );
    for( AIdValue constraint : aTc ) {
      // The first constraint with the given name wins; later duplicates are ignored.
      if( constraint.name().equals( aConstraintName ) ) {
        return constraint.value();
      }
    }
    return null;
  }

  /**
   * Проверяет синтаксис регулярного выражения.
   *
   * @param aRegex String регулярное выражение для проверки
   * @param aLogger {@link PrintStream} поток вывода логов.
   * @param aErrMsg String шаблон для сообщение об ошибке в формате {@link String#format(String, Object...)} с описанием
   *          (%s) регулярного выражения.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException ошибка проверки
   */
  static void checkRegex( String aRegex, PrintStream aLogger, String aErrMsg ) {
    TsNullArgumentRtException.checkNulls( aRegex, aLogger, aErrMsg );
    try {
      Pattern.compile( aRegex );
    }
    catch( PatternSyntaxException e ) {
      // The error template receives the regex itself through its single %s.
      String errMsg = String.format( aErrMsg, aRegex );
      log( aLogger, 0, errMsg );
      // The syntax error is logged after the message and then thrown as the cause.
      log( aLogger, 0, e );
      throw new TsIllegalArgumentRtException( e, errMsg );
    }
  }

  /**
   * Экранирует кавычки в строке символом '\'
   *
   * @param aValue String строка
   * @return String строка c экранированными кавычками.
   * @throws TsNullArgumentRtException aValue = null
   */
  static String screeningQuotes( String aValue ) {
    TsNullArgumentRtException.checkNull( aValue );

    StringBuilder sb = new StringBuilder();
    for( int index = 0; index < aValue.length(); index++ ) {
      char c = aValue.charAt( index );
      // Only double quotes are escaped: a"b becomes a\"b. Existing backslashes are left unchanged.
      if( c == '\"' ) {
        sb.append( "\\" ); //$NON-NLS-1$
      }
      sb.append( c );
    }
    return sb.toString();
  }

  /**
   * Выводит в журнал описание аттрибутов.
   *
   * @param aLogger PrintStream поток вывода журлнала.
   * @param aIndex int текущий уровень изменений.
   * @param aTopMessage String сообщение к таблице аттрибутов.
   * @param aClass CtClass проверяемы класс
   * @param aAttributes IStringMap<AS5Attribute> карта аттрибутов.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  static void logAttributes( PrintStream aLogger, int aIndex, String aTopMessage, CtClass aClass,
      IStringMap<AS5Attribute> aAttributes ) {
    TsNullArgumentRtException.checkNulls( aLogger, aTopMessage, aClass, aAttributes );
    //
    log( aLogger, aIndex,
        "-----------------------------------------------------------------------------------------------" );
    log( aLogger, aIndex, aTopMessage );
    log( aLogger, aIndex,
        "-----------------------------------------------------------------------------------------------" );
    log( aLogger, aIndex,
        "Имя атрибута        Владелец                      Индекс поля    System    Type           Constraints" );
    for( int index = 0; index < aAttributes.ids().size(); index++ ) {
      // Имя атрибута
      String name = aAttributes.ids().get( index );
      AS5Attribute attribute = aAttributes.get( name );
      // Владелец
      CtClass owner = getFieldOwnerOrNull( aClass, name );
      String ownerStr = aClass.getSimpleName();
      if( owner != null ) {
        ownerStr = owner.getSimpleName();
      }
      else {
        if( attribute.isSystem() ) {
          ownerStr += "[creating]"; //$NON-NLS-1$
        }
      }
      // Системное
      Boolean isSystem = attribute.isSystem();
      // Индекс поля
      Integer fieldIndex = Integer.valueOf( index );
      // Тип атрибута
      EAtomicType type = attribute.type().atomicType();
      // Ограничения
      StringBuilder sbConstraints = new StringBuilder();
      AIdValue[] constraints = attribute.type().constraints();
      for( int cIndex = 0; cIndex < constraints.length; cIndex++ ) {
        AIdValue constraint = constraints[cIndex];
        sbConstraints.append( constraint.name() );
        sbConstraints.append( "[" ); //$NON-NLS-1$
        sbConstraints.append( constraint.value() );
        sbConstraints.append( "]" ); //$NON-NLS-1$
        if( cIndex < constraints.length - 1 ) {
          sbConstraints.append( "," ); //$NON-NLS-1$
          sbConstraints.append( " " ); //$NON-NLS-1$
        }
      }
      String constraintsString = sbConstraints.toString();
      // Вывод
      String logMsg = String.format( "%-20s%-30s%-15d%-10b%-15s'%s'", name, ownerStr, fieldIndex, isSystem, type, //$NON-NLS-1$
          constraintsString );
      log( aLogger, aIndex, logMsg );
    }
  }

  /**
   * Вывод текстового сообщения
   *
   * @param aLogger PrintStream поток вывода журлнала.
   * @param aIndex int текущий уровень изменений.
   * @param aMessage String сообщение об ошибке
   */
  static void log( PrintStream aLogger, int aIndex, String aMessage ) {
    TsNullArgumentRtException.checkNulls( aLogger, aMessage );
    aLogger.println( "[" + aIndex + "]" + " " + aMessage ); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Вывод сообщения об ошибке
   *
   * @param aLogger PrintStream поток вывода журлнала.
   * @param aIndex int текущий уровень изменений.
   * @param aError Throwable ошибка.
   */
  static void log( PrintStream aLogger, int aIndex, Throwable aError ) {
    TsNullArgumentRtException.checkNulls( aLogger, aError );
    aLogger.println( "[" + aIndex + "]" + " " + aError.getClass().getSimpleName() + ":" //$NON-NLS-1$ //$NON-NLS-2$
        + IS5CommonResources.cause( aError ) );
    if( aError.getCause() != null ) {
      // Each cause in the chain is printed on its own line at the same level.
      log( aLogger, aIndex, aError.getCause() );
    }
  }
}
