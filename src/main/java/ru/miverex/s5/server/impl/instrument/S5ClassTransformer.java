package ru.miverex.s5.server.impl.instrument;

import static java.lang.String.format;
import static ru.miverex.s5.server.impl.instrument.S5ClassTransformerUtils.*;

import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.security.ProtectionDomain;
import java.util.Date;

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
import javassist.bytecode.ConstPool;
import javassist.bytecode.FieldInfo;
import javassist.bytecode.annotation.Annotation;
import javassist.bytecode.annotation.BooleanMemberValue;
import javassist.bytecode.annotation.EnumMemberValue;
import javassist.bytecode.annotation.IntegerMemberValue;
import javassist.bytecode.annotation.LongMemberValue;
import javassist.bytecode.annotation.StringMemberValue;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.AIdValue;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Компилятор s5-класса, модифицирует байт-код s5-классов.
 * <p>
 * Особое внимание!!! Метод transform( ClassLoader, String, ProtectionDomain, byte[] ) при возникновении исключений
 * возвращает byte[] оригинального класса без модификации и работа приложения продолжается. Все исключительные
 * ситуации отлавливаются внутри и выводятся в лог ошибок.
 *
 * @see ClassPool
 * @see AS5Attribute
 * @see AS5Class
 * @see AS5ObjectImpl
 * @see ADataType
 * @see EAtomicType
 * @see ETsConstraintNames
 */
public class S5ClassTransformer {

  /* Пул классов, из которых выбираются классы для преобразования */
  private final ClassPool      classPool;
  /* Мапа классов, которые были преобразованы */

  private final IStringMapEdit<CtClass> processedClasses      = new StringMap<>();
  /* Список классов, преобразованных с ошибками */
  private final IStringListEdit         errorsClasses         = new StringArrayList();
  /* Мапа атрибутов для конкретных классов */
  private final IStringMapEdit<IStringMap<AS5Attribute>> classAttibutes =
      new StringMap<>();

  /* Счетчик просмотренных классов, в том числе не прошедших фильтр( processedQtty > transformedQtty ) */
  private int processedQtty;
  /* Счетчик преобразований */
  private int transformedQtty;
  /* Счетчик ошибок при преобразовании */
  private int errorQtty;

  /* Образ для включения классов в преобразование. */
  private final String includeRegex;

  /* Признак расширенных сообщений в логе. */
  private final boolean verbose;
  /* Признак расширенных сообщений об ошибках. */
  private final boolean errorVerbose;

  /* Поток записи результатов работы */
  private final PrintStream msgLogger;
  /* Поток записи об ошибках работы */
  private final PrintStream errorLogger;

  /**
   * Конструктор.
   *
   * @param aIncludeRegex String - регулярное выражение выбора преобразуемых классов.
   * @param aVerbose boolean - признак расширенных сообщений в логе
   * @param aErrorVerbose boolean - признак расширенных сообщений об ошибках.
   * @param aMessageLogger {@link PrintStream} - Поток записи результатов работы
   * @param aErrorLogger {@link PrintStream} - Поток записи об ошибках работы
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5ClassTransformer( String aIncludeRegex, boolean aVerbose, boolean aErrorVerbose,
      PrintStream aMessageLogger, PrintStream aErrorLogger ) {
    // All three arguments are required. The include pattern may be empty but not null.
    TsNullArgumentRtException.checkNulls( aIncludeRegex, aMessageLogger, aErrorLogger );

    // An empty pattern selects every class. String.matches must match the whole dotted class name,
    // so a bare package prefix selects nothing unless it ends with a wildcard such as "\..*".
    includeRegex = aIncludeRegex.equals( StringUtils.EMPTY_STRING ) ? "^.*$" : aIncludeRegex;
    checkRegex( aIncludeRegex, aErrorLogger, "Ошибка синтаксиса регулярного выражения включения классов: '%s'." );

    verbose = aVerbose;
    errorVerbose = aErrorVerbose;

    msgLogger = aMessageLogger;
    errorLogger = aErrorLogger;
    // Every lookup, including ancestors reached during recursion, goes through this one JVM-wide
    // default pool.
    classPool = ClassPool.getDefault();
  }

  /**
   * Преобразовать класс, загружаемый системным загрузчиком классов по имени.
   *
   * @param aClassName String - имя класса
   * @return byte[] - модифицированный байтовый формат класса или null
   */
  public byte[] transform( String aClassName ) {

    // Null bytecode makes the main overload look the class up in the pool by name instead of
    // parsing bytes. No protection domain is given.
    return transform( ClassLoader.getSystemClassLoader(), aClassName, null, null );
  }

  /**
   * Преобразовать класс оригинального формата в измененный.
   * <p>
   * Для преобразования используется {@link ClassPool}, предоставляющий доступ к классам
   *
   * @param aLoader {@link ClassLoader}
   * @param aClassName String - имя класса в формате: {@link ClassLoader}#loadClass(name) или
   *          Class#forname(name)
   * @param aDomain {@link ProtectionDomain}
   * @param aByteCode byte[] - байт код класса aClassName. null: класс берется из пула классов
   * @throws TsNullArgumentRtException аргумент = null
   * @return byte[] - модифицированный байтовый формат класса aClassName
   */
  synchronized byte[] transform( ClassLoader aLoader, String aClassName, ProtectionDomain aDomain, byte[] aByteCode ) {
    TsNullArgumentRtException.checkNulls( aClassName );
    // Убрать обратные слэши, если таковые имеются в имени файла
    String name = aClassName.replace( '\\', '.' );
    // Заменить прямые слэши на точки чтобы имя класса было нормально распознано
    name = name.replace( '/', '.' );

    // This counter is incremented before the filter, so it also counts classes that are skipped.
    processedQtty++;

    if( !name.matches( includeRegex ) ) {
      // Classes that fail the filter go back as given. For the by-name overload that is null.
      return aByteCode;
    }

    // Any failure below is logged, and the unmodified bytes are returned, so the class still loads
    // in its original form.
    try {
      // Разморозить ранее обработанные классы
      for( CtClass smartClass : processedClasses ) {
        // Javassist freezes a CtClass after toClass or toBytecode. Thawing the earlier results
        // lets them be touched again while later classes, such as their subclasses, are processed.
        smartClass.defrost();
      }

      // With no bytes, the class comes from the pool. Otherwise it is built from the given bytes.
      boolean lookup = aByteCode == null;
      CtClass ctClass =
          lookup ? classPool.get( name ) : classPool.makeClass( new ByteArrayInputStream( aByteCode ) );

      long transformedTime = getTransformedTime( ctClass );
      // A class that carries a transform time but was never handled by this transformer was
      // modified before it got here. Its bytes are never replaced below.
      boolean wasTransformed = transformedTime > 0 && processedClasses.findByKey( name ) == null;
      if( wasTransformed ) {
        String msg = String.format( "Найден ранее модифицированный класс '%s'. Время модификации: %s.", name,
            new Date( transformedTime ).toString() );
        log( msgLogger, processedQtty, msg );
      }

      // Non-s5 classes are still checked, so misplaced s5 annotations fail here instead of being
      // ignored.
      if( !isS5Implement( ctClass ) ) {
        // класс не s5
        checkS5Contract( ctClass );

        detachClass( ctClass );

        return aByteCode;
      }
      // Начать обработку
      processClass( aLoader, aDomain, ctClass );
      // Получить обработанный класс из Map
      CtClass retClass = processedClasses.findByKey( name );

      // This also returns modified bytes for a class that was modified earlier as an ancestor of
      // another class. Such a class is already in processedClasses, so wasTransformed is false for
      // it.
      if( !wasTransformed && retClass != null ) {
        // Был преобразован
        byte[] retValue = retClass.toBytecode();

        // toBytecode froze the class. Thawing keeps it editable for subclasses that are processed
        // later.
        retClass.defrost();

        return retValue;
      }
    }
    catch( Throwable e ) {
      // Recording the name makes processClass refuse this class from now on.
      errorsClasses.add( name ); // запомнить что был с ошибкой
      errorQtty++;

      log( errorLogger, processedQtty, IS5CommonResources.cause( e ) );

      if( errorVerbose ) {
        e.printStackTrace();
      }
    }

    return aByteCode;
  }

  /**
   * Получить счетчик просмотренных классов, в том числе не прошедших фильтр( processedQtty > transformedQtty )
   *
   * @return int
   */
  int getProcessedQtty() {

    return processedQtty;
  }

  /**
   * Получить счетчик преобразований
   *
   * @return int
   */
  int getTransformedQtty() {

    return transformedQtty;
  }

  /**
   * Получить счетчик ошибок при преобразовании
   *
   * @return int
   */
  int getErrorQtty() {

    return errorQtty;
  }

  /**
   * Преобразование класса aClass.
   * <p>
   * Сначала рекурсивно обрабатываются предки класса. Затем загружаются собственные и унаследованные атрибуты, и на их
   * основе класс модифицируется, если он еще не был модифицирован ранее.
   *
   * @param aLoader {@link ClassLoader}
   * @param aDomain {@link ProtectionDomain}
   * @param aClass - преобразуемый класс
   */
  private void processClass( ClassLoader aLoader, ProtectionDomain aDomain, CtClass aClass ) {
    String className = aClass.getName();

    // A class that failed once is never retried. Its subclasses fail too, because their recursion
    // reaches this check first.
    TsIllegalArgumentRtException.checkTrue( errorsClasses.hasElem( className ),
        "Класс '%s' был обработан с ошибками.", className );

    try {
      // The contract is checked on every visit, including for classes already processed.
      checkS5Contract( aClass );

      // Each class is modified at most once per transformer. Later visits reuse the stored result.
      if( !processedClasses.hasKey( aClass.getName() ) && isS5Implement( aClass ) ) {
        // Начать рекурсию, если есть предок
        CtClass parentClass = aClass.getSuperclass();
        if( parentClass != null ) {
          // Ancestors go first, so their attribute lists are in classAttibutes before this class
          // merges them. A non-s5 ancestor passes through unchanged.
          processClass( aLoader, aDomain, aClass.getSuperclass() );
          TsIllegalArgumentRtException.checkTrue( errorsClasses.hasElem( parentClass.getName() ),
              "Класс '%s' был обработан с ошибками.", parentClass.getName() );
        }

        if( verbose ) {
          log( msgLogger, processedQtty, "===============================================================================================" );
          log( msgLogger, processedQtty, String.format( "Модификация s5-класса: '%s'.", className ) );
        }

        // Атрибуты собственного класса
        IStringMapEdit<AS5Attribute> ownAttributes = new StringMap<>();
        // Own attributes also include those declared in the implemented interfaces.
        loadOwnAttributes( aClass, ownAttributes );

        // Атрибуты предка
        IStringMap<AS5Attribute> parentAttributes = new StringMap<>();
        // If the ancestor is not an s5 class, this map stays empty and the class numbers its
        // attributes from 0.
        if( parentClass != null && classAttibutes.hasKey( parentClass.getName() ) ) {
          parentAttributes = classAttibutes.get( parentClass.getName() );
        }

        // Полный перечень атрибутов( собственных и унаследованных)
        IStringMap<AS5Attribute> allAttributes = loadAllAttributes( aClass, ownAttributes, parentAttributes );
        // Удалить все рудименты
        for( String attributeName : parentAttributes.ids() ) {
          // A name the parent already has stays in the own set only if this class declares a
          // non-constant field for it. A constant or an interface declaration adds nothing new.
          if( ownAttributes.hasKey( attributeName ) ) {
            CtField field = getFieldOrNull( aClass, attributeName, false );
            // Если поле не определено или является константой,
            // то атрибут уже определен предком
            if( field == null || isConstField( field, false ) ) {
              ownAttributes.remove( attributeName );
            }
          }
        }
        // Индекс, начиная с которого нужно искать собственные атрибуты
        int ownerStartIndex = allAttributes.size() - ownAttributes.size();

        if( verbose ) {
          logAttributes( msgLogger, processedQtty, "Все атрибуты: ", aClass, allAttributes );
        }

        // Время модификации класса. 0 - класс еще не был модифицирован.
        long transformedTime = getTransformedTime( aClass );

        // An already modified class keeps its bytecode. Only its attribute list is recorded below,
        // for its subclasses.
        if( transformedTime == 0 ) {
          // The same value becomes the class id, the S5Transformed value and, when the field is
          // missing, serialVersionUID.
          transformedTime = generateTransformedTime();

          // Собственный класс
          writeAttributes( aClass, ownAttributes );
          // Собственный класс со всеми предками
          writeStaticData( aClass, allAttributes, transformedTime, ownerStartIndex );
          // The order of these steps matters. Each step compiles source that names members added
          // by the steps before it: field accessors, then the static map, then instance fields
          // reading that map, then index switches calling the accessors, then interface methods
          // calling the switch, then constructors calling setAttributesValues$.
          writeData( aClass, allAttributes );
          writeIndexAccess( aClass, allAttributes );
          writeFieldGetter( aClass, allAttributes );
          writeFieldSetter( aClass, allAttributes, ownerStartIndex );
          writeFinishingFeatures( aClass, transformedTime );

          // The class is not defined here: its bytes are returned by transform, also for an ancestor
          // reached through recursion (defining it here made the agent's own define fail as a duplicate).
          transformedQtty++;

          if( verbose ) {
            log( msgLogger, processedQtty, "Завершение модификации." );
            log( msgLogger, processedQtty, " " );
          } else {
            log( msgLogger, processedQtty, format( "Модификация s5-класса: '%s'.", className ) );
          }
        }

        // The list is stored even for an already modified class, so its subclasses can inherit the
        // attributes.
        classAttibutes.put( className, allAttributes );

        // This line is reached only without an exception, so failed classes never enter the map.
        processedClasses.put( className, aClass );
      }
      // Не S5-класс
    }
    // В случае исключения неисправные классы не добавляются в Map обработанных классов.
    catch( Throwable e ) {
      errorsClasses.add( className ); // запомнить что был с ошибкой
      errorQtty++;
      log( errorLogger, processedQtty, format( "Обработка s5-класса '%s': ", className ) );
      log( errorLogger, processedQtty, e );

      if( errorVerbose ) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Проверка выполнения контракта s5.
   *
   * @param aClass {@link CtClass} - проверяемый класс
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException нарушение контракта s5
   */
  private static void checkS5Contract( CtClass aClass ) {
    // This runs for every class, s5 or not. The checks below all throw
    // TsIllegalArgumentRtException.
    TsNullArgumentRtException.checkNull( aClass );

    boolean isS5Implement = isS5Implement( aClass );
    boolean isS5Interface = isS5Interface( aClass );
    boolean isNotS5 = !isS5Implement && !isS5Interface;
    // Признак наличия аннотации {@link AS5Class} у класса
    boolean hasS5IfaceAnnotation = getClassAnnotationOrNull( aClass, AS5Class.class ) != null;
    // Признак наличия аннотации {@link AS5ObjectImpl} у класса
    boolean hasS5ImplAnnotation = getClassAnnotationOrNull( aClass, AS5ObjectImpl.class ) != null;

    String className = aClass.getName();

    /*
     * Методы класса(интерфейса) не должны иметь аннотации {@link AS5Attribute}
     */
    for( CtMethod method : aClass.getDeclaredMethods() ) {
      // s5 attributes may be declared only on fields. Any annotated method makes the class
      // invalid.
      boolean hasAttribute = getMethodAnnotationOrNull( method, AS5Attribute.class ) != null;

      String errMsg = aClass.isInterface() ? IS5Resources.MSG_ERR_WRONG_METHOD_I : IS5Resources.MSG_ERR_WRONG_METHOD_I;

      TsIllegalArgumentRtException.checkTrue( hasAttribute, errMsg, className, method.getName() );
    }

    /*
     * Интерфейс не может иметь аннотацию {@link AS5ObjectImpl}, класс - аннотацию {@link AS5Class}
     */
    if( aClass.isInterface() ) {
      // An interface may not carry AS5ObjectImpl, and a class may not carry AS5Class.
      TsIllegalArgumentRtException.checkTrue( hasS5ImplAnnotation, IS5Resources.MSG_ERR_CANT_S5OBJECT, className );
    } else {
      TsIllegalArgumentRtException.checkTrue( hasS5IfaceAnnotation, IS5Resources.MSG_ERR_CANT_S5CLASS, className );
    }

    if( isS5Implement ) {
      // Only the public bit is tested. Other modifiers are handled later in
      // writeFinishingFeatures.
      boolean isPublic = (aClass.getModifiers() & Modifier.PUBLIC) > 0;
      boolean isAbstract = (aClass.getModifiers() & Modifier.ABSTRACT) > 0;

      TsIllegalArgumentRtException.checkFalse( isPublic, "Класс '%s' должен быть открытым(public) классом.",
          className );

      try {
        // Both a no-argument constructor and a copy constructor are required. The copy constructor
        // later gets attribute copying appended.
        checkDefaultConstructor( aClass );
        checkCopyConstructor( aClass );
      }
      catch( Throwable e ) {
        throw new TsIllegalArgumentRtException( e, "Неполное определение конструкторов класса '%s'.", className );
      }

      checkIsS5Super( aClass );

      // Abstract implementations are rejected.
      TsIllegalArgumentRtException.checkTrue( isAbstract, "Класс '%s' не может быть абстрактным.", className );

      // The class must descend from S5ObjectEntity. The ancestor is matched by class name.
      boolean isS5ObjectEntity = isInheritance( aClass, "ru.miverex.s5.server.services.objs.S5ObjectEntity" );
      TsIllegalArgumentRtException.checkFalse( isS5ObjectEntity, "Класс '%s' должен быть наследником '%s'.",
          className, "ru.miverex.s5.server.services.objs.S5ObjectEntity" );
    }
  }

  /**
   * Добавить методы доступа к полям атрибутов класса.
   * <p>
   * Поля, не используемые для хранения значений атрибутов и не имеющие JPA-аннотаций, помечаются {@link Transient}.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAttributes атрибуты класса.
   * @see AS5Attribute
   */
  private static void writeAttributes( CtClass aClass, IStringMap<AS5Attribute> aAttributes ) {
    // Only the attributes passed in get accessors here. Ancestors' attributes got theirs when the
    // ancestor was modified, and those accessors are inherited because they are protected.
    for( int index = 0; index < aAttributes.size(); index++ ) {
      String attributeName = aAttributes.ids().get( index );
      AS5Attribute attribute = aAttributes.get( attributeName );
      writeAttribute( aClass, attributeName, attribute );
    }

    // Если поле не использовано для хранения значения атрибута, то оно должно быть определено как Transient
    for( CtField field : aClass.getDeclaredFields() ) {
      /*
       * Если не поле атрибута и не имеет JPA-аннотации
       */
      if( !aAttributes.hasKey( field.getName() ) && !hasJPAAnnotation( field ) ) {
        // Every other field without a JPA mapping is hidden from JPA, so helper fields do not
        // become columns. Attribute fields created just above are excluded by name.
        writeJPATransientAnnotation( aClass, field );
      }
    }
  }

  /**
   * Добавить методы прямого доступа к значению системного атрибута и JPA-аннотацию {@link Column} его поля.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAttributeName String - имя атрибута\поля
   * @param aAttribute {@link AS5Attribute} - атрибут
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException ошибка добавления методов прямого доступа к атрибуту.
   */
  private static void writeAttribute( CtClass aClass, String aAttributeName, AS5Attribute aAttribute ) {
    TsNullArgumentRtException.checkNulls( aClass, aAttributeName, aAttribute );
    try {
      // Non-system attributes have no value field, so they get no accessors, default value or
      // column.
      if( aAttribute.isSystem() ) {
        // Определить или создать поле
        CtField field = linkOrWriteField( aClass, aAttributeName, aAttribute );
        CtClass type = field.getType();
        String typeName = type.getName();
        // Значение по умолчанию для аттрибута
        String defaultValueStr =
            getOrNullConstraintValue( aAttribute.type().constraints(), ETsConstraintNames.DEFAULT_VALUE.id() );

        if( defaultValueStr != null ) {
          // The default value is set only when the attribute's constraints define one.
          writeAttributeInit( aClass, aAttributeName, type.getName(), defaultValueStr );
        }

        // Создается метод getter
        CtMethod getter = CtMethod.make( format( "protected java.lang.Object getAttributeValue$%s(){" + //
            "       return %s;" + //
            " }", //
            aAttributeName, aAttributeName ), aClass ); //

        // Создается метод setter
        CtMethod setter = CtMethod.make( format( "protected void setAttributeValue$%s( java.lang.Object aValue ){" + //
            "       %s = (%s)$1;" + //
            " }", //
            aAttributeName, aAttributeName, typeName ), aClass ); //

        // Добавить методы getter, setter
        aClass.addMethod( getter );
        // Both accessor names embed the attribute name, so that name must be a valid Java
        // identifier. writeIndexAccess calls the accessors by this pattern. The setter casts its
        // argument to the field type, so a value of another type fails with ClassCastException
        // inside the generated code.
        aClass.addMethod( setter );

        // An existing JPA mapping on the field is kept as it is. Otherwise a Column annotation is
        // derived from the attribute.
        if( !hasJPAAnnotation( field ) ) {
          Boolean nullable = getJPAColumnNullable( aAttribute );
          Integer length = getJPAColumnLength( aAttribute );
          String columnDef = getJPAColumnDef( aAttribute, typeName );

          // Добавить аннотации
          writeJPAColumnAnnotation( aClass, field, aAttributeName, nullable, length, columnDef );
        }
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( e, "Ошибка добавления методов прямого доступа к атрибуту '%s'.",
          aAttributeName );
    }
  }

  /**
   * Добавить конструкцию инициализации значением по умолчанию в каждый не копирующий конструктор класса.
   * <p>
   * Поддерживаются поля типов Boolean, Byte, Short, Integer, Long, Float, Double и String.
   *
   * @param aClass - преобразуемый класс
   * @param aAttributeName - имя атрибута
   * @param aFieldTypeName - имя типа
   * @param aDefaultValueStr - строковое значение по умолчанию
   */
  private static void writeAttributeInit( CtClass aClass, String aAttributeName, String aFieldTypeName,
      String aDefaultValueStr ) {
    TsNullArgumentRtException.checkNulls( aClass, aAttributeName, aFieldTypeName, aDefaultValueStr );

    String initFieldStr = StringUtils.EMPTY_STRING;

    // The default text is pasted into source that Javassist compiles. Example: for default "5", a
    // Long field gets "java.lang.Long.valueOf( 5l )" and a Float field gets "5f". Boolean goes
    // through Boolean.valueOf(String), so any text except "true" (in any case) yields false.
    if( aFieldTypeName.equals( Boolean.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Boolean.valueOf( \"%s\" );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( Byte.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Byte.valueOf( (byte)%s );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( Short.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Short.valueOf( (short)%s );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( Integer.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Integer.valueOf( %s );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( Long.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Long.valueOf( %sl );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( Float.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Float.valueOf( %sf );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( Double.class.getName() ) ) {
      initFieldStr = format( "%s = java.lang.Double.valueOf( %s );", aAttributeName, aDefaultValueStr );
    }

    if( aFieldTypeName.equals( String.class.getName() ) ) {
      // For a String field the text is pasted as is, so it must already be a quoted Java literal
      // such as "\"abc\"". An unquoted word would be compiled as a name.
      initFieldStr = format( "%s = %s;", aAttributeName, aDefaultValueStr );
    }

    // Any other field type leaves the text empty and fails here.
    TsInternalErrorRtException.checkTrue( initFieldStr.equals( StringUtils.EMPTY_STRING ) );

    CtConstructor[] constructors = aClass.getDeclaredConstructors();
    for( CtConstructor constructor : constructors ) {
      try {
        if( !isCopyConstructor( aClass, constructor ) ) {
          // insertBeforeBody places the assignment after the super()/this() call. The default
          // therefore overrides what a superclass constructor set, and the constructor body can
          // still override the default. Copy constructors are skipped because they take their
          // values from the source.
          constructor.insertBeforeBody( initFieldStr );
        }
      }
      catch( CannotCompileException | NotFoundException e ) {
        throw new TsInternalErrorRtException( e, "Ошибка добавления инициализации поля значением по умолчанию." );
      }
    }
  }

  /**
   * Найти поле для хранения значения атрибута или создать его по атомарному типу атрибута.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAttributeName String - имя атрибута и поля
   * @param aAttribute {@link AS5Attribute} - атрибут
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException ошибка добавления поля к классу или несовместимые типы
   * @return поле класса
   */
  private static CtField linkOrWriteField( CtClass aClass, String aAttributeName, AS5Attribute aAttribute ) {
    TsNullArgumentRtException.checkNulls( aClass, aAttributeName, aAttribute );

    /*
     * Поиск поля, которое не является константой.
     */
    CtField[] fields = aClass.getDeclaredFields();
    CtField retValue = null;
    for( CtField field : fields ) {
      // A constant with the attribute's name is not a value field, so it is skipped.
      if( !isConstField( field, false ) && field.getName().equals( aAttributeName ) ) {
        retValue = field;
        break;
      }
    }

    EAtomicType atomicType = aAttribute.type().atomicType();

    if( retValue == null ) {
      try {
        // The field type is derived from the attribute's atomic type.
        retValue = new CtField( getDefaultType( aAttribute.type().atomicType() ), aAttributeName, aClass );
        // The field is private, so it is reachable only through the generated accessors.
        retValue.setModifiers( Modifier.PRIVATE );

        aClass.addField( retValue );
      }
      catch( CannotCompileException e ) {
        throw new TsIllegalArgumentRtException( e,
            "Ошибка добавления поля для атрибута декларированного через константу '%s'.", aAttributeName );
      }
    }
    try {
      CtClass fieldType = retValue.getType();
      // A found or created field must match the attribute's atomic type.
      boolean wrongTypes = !S5ClassTransformerUtils.equals( retValue.getType(), atomicType );
      TsIllegalArgumentRtException.checkTrue( wrongTypes,
          "Несовместимые типы атрибута: '%s' и тип поля(данного): '%s'.", atomicType, fieldType.getName() );
    }
    catch( NotFoundException e ) {
      throw new TsInternalErrorRtException( e );
    }

    return retValue;
  }

  /**
   * Добавить статические данные класса: идентификатор преобразования, Map описаний всех атрибутов и индекс начала
   * собственных атрибутов, а также статическую инициализацию Map описаний.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAllAttributes все атрибуты( с учетом родителей) класса.
   * @param aId long - идентификатор преобразованного класса
   * @param aOwnerIndex int - индекс, начиная с которого расположены собственные атрибуты, а не атрибуты предков.
   * @see IS5AttributeInfo
   */
  private static void writeStaticData( CtClass aClass, IStringMap<AS5Attribute> aAllAttributes, long aId,
      int aOwnerIndex ) {
    TsNullArgumentRtException.checkNulls( aClass, aAllAttributes );
    try {
      // Статическое поле идентификатора
      CtField idField = new CtField( CtClass.longType, "staticAttributesId$", aClass );
      // This static final field holds the transform time. The generated id$ method returns it.
      idField.setModifiers( Modifier.PRIVATE + Modifier.STATIC + Modifier.FINAL + Modifier.TRANSIENT );
      aClass.addField( idField, String.valueOf( aId ) );

      // Статическая map
      CtField mapField = new CtField( StringMapType, "staticAttributesMap$", aClass );
      mapField.setModifiers( Modifier.PRIVATE + Modifier.STATIC + Modifier.FINAL + Modifier.TRANSIENT );
      // The map starts empty and is filled by the static initializer code built below.
      aClass.addField( mapField, format( "new %s()", StringMap.class.getName() ) );

      // Статический индекс начала собственных атрибутов
      CtField ownerIndexField = new CtField( CtClass.intType, "staticOwnerStartIndex$", aClass );
      ownerIndexField.setModifiers( Modifier.PRIVATE + Modifier.STATIC + Modifier.TRANSIENT );
      // This value is read by the generated getOwnerIndex$ method.
      aClass.addField( ownerIndexField, String.valueOf( aOwnerIndex ) );

      // Статическая инициализация
      aClass.makeClassInitializer();

      // makeClassInitializer creates an empty static initializer when the class has none. The code
      // built here is then inserted before the class's own static code, so the map is full before
      // that code runs.
      StringBuilder sbStatic = new StringBuilder();
      // Пополнение Map-aAttributes
      sbStatic.append( "ru.miverex.tslib.patterns.opset.IOptionSetEdit constraints = null;" + //
          "ru.miverex.tslib.patterns.opset.IOptionSetEdit extraParams = null;" + //
          "ru.miverex.s5.server.impl.instrument.S5SystemValidators$ validator = null;" + //
          "ru.miverex.tslib.datavalue.IDataType dvType = null;" + //
          "ru.miverex.s5.server.impl.instrument.IS5AttributeInfo attrInfo = null;" );

      // All attributes, ancestors' included, are described, so each class holds a complete map of
      // its own.
      for( int index = 0; index < aAllAttributes.size(); index++ ) {
        String attrId = aAllAttributes.ids().get( index );
        AS5Attribute attribute = aAllAttributes.values().get( index );
        // Quotes are escaped so the text can sit inside a generated string literal. Example: Say
        // "hi" becomes Say \"hi\".
        String attrDescr = attribute.nm().description().replaceAll( "\"", "\\\\\"" );
        String attrName = attribute.nm().nmName().replaceAll( "\"", "\\\\\"" );
        // The index is the position in allAttributes, the same as the case labels of the generated
        // index switches.
        Integer attrIndex = index;

        sbStatic.append( "constraints = ru.miverex.tslib.patterns.opset.OptionSetUtils.createOpSet();" );

        for( AIdValue constraint : attribute.type().constraints() ) {
          // Values pass through screeningQuotes, but constraint names are pasted unescaped.
          sbStatic.append( format( "constraints.setStr( \"%s\", \"%s\" );", //
              constraint.name(), screeningQuotes( constraint.value() ) ) );
        }

        sbStatic.append( format( //
            "dvType = ru.miverex.tslib.datavalue.impl.DvUtils.dt( ru.miverex.tslib.datavalue.EAtomicType.findById( \"%s\" ), constraints );", //
            attribute.type().atomicType().id() ) );

        sbStatic.append( "extraParams = ru.miverex.tslib.patterns.opset.OptionSetUtils.createOpSet();" );

        for( AIdValue extraParam : attribute.extraParams().nv() ) {
          sbStatic.append( format( "extraParams.setStr( \"%s\", \"%s\" );", //
              extraParam.name(), screeningQuotes( extraParam.value() ) ) );
        }

        // Для системных атрибутов. Т.к. только они имеют свойства аксессоров
        if( attribute.isSystem() ) {
          // The field's declared type name goes both to the validator and to the attribute info.
          CtField field = getFieldOrNull( aClass, attrId, true );
          String typeName = field.getType().getName();
          sbStatic.append( format( "validator = new ru.miverex.s5.server.impl.instrument.S5SystemValidators$( \"%s\", constraints );" + //
              "attrInfo = new ru.miverex.s5.server.impl.instrument.S5AttributeInfo$( \"%s\", \"%s\", \"%s\", dvType," + //
              "extraParams, \"%s\", %d, validator );", //
              typeName, attrId, attrDescr, attrName, typeName, attrIndex ) );
        } else {
          sbStatic.append( format( "attrInfo = new ru.miverex.s5.server.impl.instrument.S5AttributeInfo$( \"%s\", \"%s\", \"%s\", dvType," + //
              "extraParams, %d  );", //
              attrId, attrDescr, attrName, attrIndex ) );
        }

        // Entries are added in index order. setAttributesValues$ relies on this when it reads
        // attributesList$ by attribute index.
        sbStatic.append( format( "staticAttributesMap$.put( \"%s\", attrInfo );", attrId ) );
      }

      // Добавить перед основным кодом инициализатора класса.
      aClass.getClassInitializer().insertBefore( sbStatic.toString() );
    }
    catch( Exception e ) {
      throw new TsInternalErrorRtException( e, "Ошибка добавления статической информации о классе." );
    }
  }

  /**
   * Добавить служебные нестатические поля: признак расширения, Map и список описаний атрибутов экземпляра.
   * <p>
   * По умолчанию Map экземпляра - статическая Map класса, список - ее значения.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAllAttributes все атрибуты( с учетом родителей) класса.
   */
  private static void writeData( CtClass aClass, IStringMap<AS5Attribute> aAllAttributes ) {
    TsNullArgumentRtException.checkNulls( aClass, aAllAttributes );
    try {
      // Признак расширения
      CtField flagField = new CtField( CtClass.booleanType, "extAttributesAdded$", aClass );
      // The flag is set once this instance has its own copy of the map.
      flagField.setModifiers( Modifier.PRIVATE + Modifier.TRANSIENT );
      aClass.addField( flagField );

      // По умолчанию выбирается статическая Map.
      // Для записи в Map требуется вызов отдельного метода добавления расширений.
      CtField mapField = new CtField( StringMapType, "attributesMap$", aClass );
      // Declared transient, these fields are skipped by Java serialization and by JPA. A
      // deserialized instance has them null, and every generated method that uses them restores
      // them from the static map first.
      mapField.setModifiers( Modifier.PRIVATE + Modifier.TRANSIENT );
      // By default, every instance shares the static map. Only addExtensionAttribute$ gives an
      // instance its own copy.
      aClass.addField( mapField, "staticAttributesMap$" );

      // Список, по умолчанию - статический
      CtField listField = new CtField( IListType, "attributesList$", aClass );
      listField.setModifiers( Modifier.PRIVATE + Modifier.TRANSIENT );
      aClass.addField( listField, "staticAttributesMap$.values()" );
    }
    catch( Exception e ) {
      throw new TsInternalErrorRtException( e, "Ошибка добавления служебных нестатических полей о классе." );
    }
  }

  /**
   * Добавить методы доступа к значениям системных атрибутов класса aClass по индексу.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAllAttributes все атрибуты( с учетом родителей) класса.
   * @see AS5Attribute
   */
  private static void writeIndexAccess( CtClass aClass, IStringMap<AS5Attribute> aAllAttributes ) {
    TsNullArgumentRtException.checkNulls( aClass, aAllAttributes );

    StringBuilder sbGetter = new StringBuilder();
    StringBuilder sbSetter = new StringBuilder();

    // The getter is public. The setter is private and does no validation. The validated public
    // entry point is setAttributeValue$(int, Object), added by writeFieldSetter.
    sbGetter.append( "public java.lang.Object getAttributeValue$( int aIndex ){" + //
        "      switch( $1 ){ " );

    sbSetter.append( "private void setAttributeValue$$( int aIndex, java.lang.Object aValue ){" + //
        "      switch( $1 ){ " );

    for( int index = 0; index < aAllAttributes.size(); index++ ) {
      String attributeName = aAllAttributes.ids().get( index );
      AS5Attribute attribute = aAllAttributes.values().get( index );
      // Для системных атрибутов. Т.к. только они имеют свойства аксессоров
      if( attribute.isSystem() ) {
        Integer fieldIndex = aAllAttributes.ids().indexOf( attributeName );

        // For ancestors' attributes, the case calls the protected accessors inherited from the
        // ancestor.
        sbGetter.append( format( "           case %d:" + //
            "                    return getAttributeValue$%s();", fieldIndex, attributeName ) );

        sbSetter.append( format( "            case %d:" + //
            "setAttributeValue$%s( $2 );" + //
            "                  return;", fieldIndex, attributeName ) );
      }
    }

    // Для не системных атрибутов
    sbGetter.append( "           default:" + //
        "                    if( attributesList$ == null ) {" + //
        "attributesMap$ = staticAttributesMap$;" + //
        "attributesList$ = attributesMap$.values();" + //
        "                  }" + //
        "                  if( $1 < attributesList$.size() ){" + //
        "                         throw new ru.miverex.tslib.error.TsIllegalArgumentRtException( \"Попытка запросить значение несистемного атрибута. class = \" + getClass().getName() + \", aIndex = \" + $1, null );" + //
        "                  }" + //
        "                  throw new ru.miverex.tslib.error.TsIllegalArgumentRtException( \"Индекс выходит за границы набора атрибутов. class = \" + getClass().getName() + \", aIndex = \" + $1, null );" + //
        "      }" + //
        "}" );

    // In both defaults, an index below the list size belongs to a non-system or extension
    // attribute and reports that. A larger index is reported as out of range.
    sbSetter.append( "            default:" + //
        "                   if( attributesList$ == null ) {" + //
        "attributesMap$ = staticAttributesMap$;" + //
        "attributesList$ = attributesMap$.values();" + //
        "                  }" + //
        "                  if( $1 < attributesList$.size() ){" + //
        "                         throw new ru.miverex.tslib.error.TsIllegalArgumentRtException( \"Попытка установить значение несистемного атрибута. class = \" + getClass().getName() + \", aIndex = \" + $1, null );" + //
        "                  }" + //
        "                  throw new ru.miverex.tslib.error.TsIllegalArgumentRtException( \"Индекс выходит за границы набора атрибутов. class = \" + getClass().getName() + \", aIndex = \" + $1, null );" + //
        "      }" + //
        "}" );

    try {
      // Добавить getter
      CtMethod getter = CtMethod.make( sbGetter.toString(), aClass );
      // Добавить setter
      CtMethod setter = CtMethod.make( sbSetter.toString(), aClass );

      // Добавить методы
      aClass.addMethod( getter );
      aClass.addMethod( setter );
    }
    catch( Exception e ) {
      throw new TsInternalErrorRtException( e, "Ошибка добавления методов доступа к атрибуту по индексу." );
    }
  }

  /**
   * Добавить реализацию интерфейса {@link IS5AttributeGetter$}:
   * <ul>
   * <li>id$ - возвращает идентификатор преобразованного класса.</li>
   * <li>getOwnerIndex$ - возвращает индекс начала собственных атрибутов.</li>
   * <li>getAttributesInfoes$ - возвращает список описаний атрибутов.</li>
   * <li>getAttributeInfo$( String ) - возвращает описание атрибута, исключение если атрибут не найден.</li>
   * <li>findAttributeInfo$( String ) - возвращает описание атрибута или null.</li>
   * </ul>
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAllAttributes все атрибуты( с учетом родителей) класса.
   * @see IS5AttributeInfo
   */
  private static void writeFieldGetter( CtClass aClass, IStringMap<AS5Attribute> aAllAttributes ) {
    TsNullArgumentRtException.checkNulls( aClass, aAllAttributes );
    try {
      // Добавляется интерфейс в конец списка интерфейсов
      CtClass[] existInterfaces = aClass.getInterfaces();
      // The getter interface is appended after the interfaces the class already has.
      CtClass[] newInterfaces = new CtClass[existInterfaces.length + 1];
      System.arraycopy( existInterfaces, 0, newInterfaces, 0, existInterfaces.length );
      newInterfaces[existInterfaces.length] = S5AttributeGetterType;
      aClass.setInterfaces( newInterfaces );

      CtMethod idMethod = CtMethod
          .make( "public long id$(){" + //
              "      return staticAttributesId$;" + //
              "} ", //
              aClass );
      aClass.addMethod( idMethod );

      CtMethod ownerIndexMethod = CtMethod
          .make( "public int getOwnerIndex$(){" + //
              "      return staticOwnerStartIndex$;" + //
              " } ", //
              aClass );
      aClass.addMethod( ownerIndexMethod );

      // Each method repeats the null check, so it also works on a deserialized instance.
      CtMethod getInfosMethod = CtMethod
          .make( "public ru.miverex.tslib.utils.collections.IList getAttributesInfoes$(){" + //
              "      if( attributesMap$ == null ) {" + //
              "attributesMap$ = staticAttributesMap$;" + //
              "attributesList$ = attributesMap$.values();" + //
              "      }" + //
              "      return attributesList$;" + //
              "} ", //
              aClass );
      aClass.addMethod( getInfosMethod );

      // getAttributeInfo$ throws TsItemNotFoundRtException for an unknown id. findAttributeInfo$
      // returns null instead.
      CtMethod getInfoMethod = CtMethod
          .make( "public ru.miverex.s5.server.impl.instrument.IS5AttributeInfo getAttributeInfo$( java.lang.String aAttrId ){" + //
              "      if( attributesMap$ == null ) {" + //
              "attributesMap$ = staticAttributesMap$;" + //
              "attributesList$ = attributesMap$.values();" + //
              "      }" + //
              "ru.miverex.s5.server.impl.instrument.IS5AttributeInfo  retValue = (ru.miverex.s5.server.impl.instrument.IS5AttributeInfo)attributesMap$.findByKey( $1 );" + //
              "      if( retValue == null ){" + //
              "             throw new ru.miverex.tslib.error.TsItemNotFoundRtException( \"Попытка получить описание несуществующего атрибута. class = \" + getClass().getName() + \", attrId = '\" + $1 + \"'\", null );" + //
              "      }" + //
              "      return retValue;" + //
              "} ", //
              aClass );
      aClass.addMethod( getInfoMethod );

      CtMethod findInfoMethod = CtMethod
          .make( "public ru.miverex.s5.server.impl.instrument.IS5AttributeInfo findAttributeInfo$( java.lang.String aAttrId ){" + //
              "      if( attributesMap$ == null ) {" + //
              "attributesMap$ = staticAttributesMap$;" + //
              "attributesList$ = attributesMap$.values();" + //
              "      }" + //
              "      return (ru.miverex.s5.server.impl.instrument.IS5AttributeInfo)attributesMap$.findByKey( $1 );" + //
              "} ", //
              aClass );
      aClass.addMethod( findInfoMethod );
    }
    catch( Exception e ) {
      throw new TsInternalErrorRtException( e, "Ошибка добавления реализации интерфейса '%s'.",
          IS5AttributeGetter$.class.getName() );
    }
  }

  /**
   * Добавить реализацию интерфейса {@link IS5AttributeSetter$}:
   * <ul>
   * <li>setAttributeValue$( int, Object ) - валидация и установка значения системного атрибута по индексу.</li>
   * <li>addExtensionAttribute$( String, EAtomicType ) - добавление атрибута-расширения в собственную Map
   * экземпляра.</li>
   * <li>setAttributesValues$( source ) - копирование значений собственных системных атрибутов, используется
   * копирующим конструктором.</li>
   * </ul>
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aAllAttributes все атрибуты( с учетом родителей) класса.
   * @param aOwnerIndex int - индекс, начиная с которого расположены собственные атрибуты, а не атрибуты предков.
   * @see IS5AttributeInfo
   */
  private static void writeFieldSetter( CtClass aClass, IStringMap<AS5Attribute> aAllAttributes, int aOwnerIndex ) {
    TsNullArgumentRtException.checkNulls( aClass, aAllAttributes );
    try {
      // Добавляется интерфейс в конец списка интерфейсов
      CtClass[] existInterfaces = aClass.getInterfaces();
      CtClass[] newInterfaces = new CtClass[existInterfaces.length + 1];
      System.arraycopy( existInterfaces, 0, newInterfaces, 0, existInterfaces.length );
      newInterfaces[existInterfaces.length] = S5AttributeSetterType;
      aClass.setInterfaces( newInterfaces );

      // Добавить реализацию setAttributeValue$
      CtMethod setValueIdxMethod = CtMethod
          .make( "public void setAttributeValue$( int aAttrIndex, java.lang.Object aValue ){" + //
              "      if( attributesList$ == null ) {" + //
              "attributesMap$ = staticAttributesMap$;" + //
              "attributesList$ = attributesMap$.values();" + //
              "      }" + //
              "ru.miverex.s5.server.impl.instrument.IS5AttributeInfo attrInfo = (ru.miverex.s5.server.impl.instrument.IS5AttributeInfo)" + //
              "attributesList$.get( $1 );" + //
              "      if( attrInfo.isSystem() == true ){" + //
              "            attrInfo.getSystemAttributeValidators().validate( attrInfo, $2 );" + //
              "setAttributeValue$$( attrInfo.index(), $2 );" + //
              "            return;" + //
              "      }" + //
              "      throw new ru.miverex.tslib.error.TsIllegalArgumentRtException( \"Попытка установить значение несистемного атрибута. class = \" + getClass().getName() + \", aAttrIndex = \" + $1, null );" + //
              "} ", //
              aClass );
      aClass.addMethod( setValueIdxMethod );

      // Добавить реализацию addExtensionAttribute$
      CtMethod addExtensionMethod = CtMethod
          .make( "public void addExtensionAttribute$( String aAttrId, " + EAtomicType.class.getName() + " aType ){" + //
              "      if( attributesMap$ == null ) {" + //
              "attributesMap$ = staticAttributesMap$;" + //
              "attributesList$ = attributesMap$.values();" + //
              "      }" + //
              "      if( findAttributeInfo$( $1 ) != null ){" + //
              "             return;" + //
              "      }" + //
              "      if(extAttributesAdded$ == false ){" + //
              "attributesMap$ = new " + StringMap.class.getName() + "( staticAttributesMap$ );" + //
              "attributesList$ = attributesMap$.values();" + //
              "extAttributesAdded$ = true;" + //
              "      }" + //
              "      int attrIndex = attributesList$.size();" + //
              " ru.miverex.tslib.patterns.opset.IOptionSetEdit constraints = ru.miverex.tslib.patterns.opset.OptionSetUtils" + //
              ".createOpSet();" + //
              "ru.miverex.tslib.datavalue.IDataType type = ru.miverex.tslib.datavalue.impl.DvUtils" + //
              ".dt( $2, constraints );" + //
              "ru.miverex.s5.server.impl.instrument.IS5AttributeInfo attrInfo = new ru.miverex.s5.server.impl.instrument.S5AttributeInfo$" + //
              "( $1, $1, $1, type, ru.miverex.tslib.patterns.opset.IOptionSet.NULL, attrIndex  );" + //
              "attributesMap$.put( $1, attrInfo );" + //
              "}", //
              aClass );
      aClass.addMethod( addExtensionMethod );

      // Скопировать значения собственных атрибутов
      String className = aClass.getName();
      // Only this class's own range is copied. Example: with 5 attributes and own ones from 3,
      // indexes 3 to 4 are copied. A class without own attributes gets 5 to 4 and copies nothing.
      // The method is private, so each level keeps its own version, and ancestors' attributes are
      // copied only by the ancestor's version.
      Integer startIndex = aOwnerIndex;
      Integer finishIndex = aAllAttributes.size() - 1;
      // Использование в копирующем конструкторе
      CtMethod setValuesMethod = CtMethod
          .make( format( "private void setAttributesValues$( %s  aSource ){" + //
              "      if( attributesMap$ == null ) {" + //
              "attributesMap$ = staticAttributesMap$;" + //
              "attributesList$ = attributesMap$.values();" + //
              "      }" + //
              "      for( int index = %d; index <= %d; index++ ){" + //
              "            if( ((ru.miverex.s5.server.impl.instrument.IS5AttributeInfo)attributesList$.get(index)).isSystem() == true ){" + //
              "setAttributeValue$$( index, $1.getAttributeValue$( index ) );" + //
              "            }" + //
              "      }" + //
              "}", className, startIndex, finishIndex ), aClass );

      // Добавить метод
      aClass.addMethod( setValuesMethod );
    }
    catch( Exception e ) {
      throw new TsInternalErrorRtException( e, "Ошибка добавления реализации интерфейса '%s'.",
          IS5AttributeSetter$.class.getName() );
    }
  }

  /**
   * Завершающая стадия формирования класса.
   * <p>
   * Добавляется интерфейс Serializable (если класс его еще не реализует), определяется поле serialVersionUID,
   * инициализируются конструкторы, добавляются JPA-аннотации {@link Entity} и {@link Access} (если отсутствуют),
   * аннотация {@link S5Transformed}, класс делается открытым(public).
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aModifiedTime long - время модификации класса.
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException ошибка завершения модификации
   */
  static void writeFinishingFeatures( CtClass aClass, long aModifiedTime ) {
    TsNullArgumentRtException.checkNull( aClass );
    // Serializable is added only if the class does not already have it through inheritance. The
    // check is by type name.
    try {
      // Добавляется интерфейс Serializable последним в списке
      if( !isInheritance( aClass, SerializableType.getName() ) ) {
        // Если не является наследником класса, реализующего Serializable
        CtClass[] existInterfaces = aClass.getInterfaces();
        CtClass[] newInterfaces = new CtClass[existInterfaces.length + 1];
        System.arraycopy( existInterfaces, 0, newInterfaces, 0, existInterfaces.length );
        newInterfaces[existInterfaces.length] = SerializableType;
        aClass.setInterfaces( newInterfaces );
      }

      CtField serialField = getFieldOrNull( aClass, "serialVersionUID", false );
      // Создается
      if( serialField == null ) {
        serialField = new CtField( CtClass.longType, "serialVersionUID", aClass );
        serialField.setModifiers( Modifier.PRIVATE + Modifier.STATIC + Modifier.FINAL );
        aClass.addField( serialField, String.valueOf( aModifiedTime ) );
      } else {
        // Поле может быть не приватным - закрыть
        serialField.setModifiers( Modifier.PRIVATE + Modifier.STATIC + Modifier.FINAL );
      }

      // Инициализация конструкторов
      initConstructors( aClass );

      // An existing Entity annotation is kept. Otherwise the entity is named by the simple class
      // name.
      if( getClassAnnotationOrNull( aClass, Entity.class ) == null ) {
        writeJPAEntityAnnotation( aClass, aClass.getSimpleName() );
      }

      if( getClassAnnotationOrNull( aClass, Access.class ) == null ) {
        // FIELD access makes JPA read and write the fields directly rather than through getters
        // and setters.
        writeJPAAccessAnnotation( aClass, AccessType.FIELD );
      }

      writeTransformedAnnotation( aClass, aModifiedTime );

      // setModifiers replaces the whole modifier set, so the class ends up with exactly public and
      // every other class modifier is dropped.
      aClass.setModifiers( Modifier.PUBLIC );
    }
    catch( NotFoundException | CannotCompileException e ) {
      throw new TsInternalErrorRtException( e, "Ошибка завершения модификации'." );
    }
  }

  /**
   * Добавить к классу аннотацию {@link S5Transformed} со временем модификации.
   *
   * @param aClass {@link CtClass} Преобразуемый класс
   * @param aModifiedTime long - время модификации класса.
   */
  static void writeTransformedAnnotation( CtClass aClass, long aModifiedTime ) {
    TsNullArgumentRtException.checkNull( aClass );
    ClassFile classFile = aClass.getClassFile();
    ConstPool constpool = classFile.getConstPool();

    // The annotation is appended to the class's existing runtime-visible annotations attribute.
    // Its long member carries the modification time.
    AnnotationsAttribute attr =
        (AnnotationsAttribute)classFile.getAttribute( AnnotationsAttribute.visibleTag );

    Annotation annotation = new Annotation( S5Transformed.class.getName(), constpool );
    annotation.addMemberValue( "value", new LongMemberValue( aModifiedTime, constpool ) );

    attr.addAnnotation( annotation );

    classFile.addAttribute( attr );
  }

  /**
   * Добавить(изменить) аннотацию {@link S5TransformComment} с комментарием к полю.
   *
   * @param aClass - преобразуемый класс
   * @param aField - поле
   * @param aComment - комментарий
   */
  static void writeCommentAnnotation( CtClass aClass, CtField aField, String aComment ) {
    TsNullArgumentRtException.checkNulls( aClass, aField, aComment );
    ClassFile classFile = aClass.getClassFile();
    ConstPool constpool = classFile.getConstPool();

    FieldInfo fieldInfo = aField.getFieldInfo();

    AnnotationsAttribute attr;
    Annotation annotation;

    // Если аннотация не определена
    boolean createAnnotation;
    // Имя аннотации
    String annotationName = S5TransformComment.class.getName();

    attr = (AnnotationsAttribute)fieldInfo.getAttribute( AnnotationsAttribute.visibleTag );
    // Аннотация создается, если атрибут null
    createAnnotation = attr == null;

    if( attr == null ) {
      attr = new AnnotationsAttribute( constpool, AnnotationsAttribute.visibleTag );
      fieldInfo.addAttribute( attr );
      annotation = new Annotation( annotationName, constpool );
    } else {
      annotation = attr.getAnnotation( annotationName );
      if( annotation == null ) {
        annotation = new Annotation( annotationName, constpool );
        createAnnotation = true;
      }
    }
    // On an existing annotation, this overwrites the previous comment value.
    annotation.addMemberValue( "value", new StringMemberValue( aComment, constpool ) );

    if( createAnnotation ) {
      attr.addAnnotation( annotation );
    } else {
      // The existing annotation of this type is replaced rather than a second one being added.
      attr.setAnnotation( annotation );
    }
  }

  /**
   * Определить аннотацию сущности JPA {@link Entity}
   *
   * @param aClass - преобразуемый класс
   * @param aName String - имя
   */
  static void writeJPAEntityAnnotation( CtClass aClass, String aName ) {
    TsNullArgumentRtException.checkNulls( aClass, aName );
    ClassFile classFile = aClass.getClassFile();
    ConstPool constpool = classFile.getConstPool();

    AnnotationsAttribute attr =
        (AnnotationsAttribute)classFile.getAttribute( AnnotationsAttribute.visibleTag );
    Annotation annotation;
    annotation = new Annotation( Entity.class.getName(), constpool );
    annotation.addMemberValue( "name", new StringMemberValue( aName, constpool ) );
    attr.addAnnotation( annotation );

    classFile.addAttribute( attr );
  }

  /**
   * Определить аннотацию JPA {@link Access}
   *
   * @param aClass - преобразуемый класс
   * @param aType {@link AccessType} - тип доступа.
   */
  static void writeJPAAccessAnnotation( CtClass aClass, AccessType aType ) {
    TsNullArgumentRtException.checkNulls( aClass, aType );
    ClassFile classFile = aClass.getClassFile();
    ConstPool constpool = classFile.getConstPool();

    AnnotationsAttribute attr =
        (AnnotationsAttribute)classFile.getAttribute( AnnotationsAttribute.visibleTag );
    Annotation annotation;
    annotation = new Annotation( Access.class.getName(), constpool );
    EnumMemberValue enumValue = new EnumMemberValue( constpool );
    // An enum member is written as the enum class name plus the constant's name.
    enumValue.setType( aType.getClass().getName() );
    enumValue.setValue( aType.name() );
    annotation.addMemberValue( "value", enumValue );
    attr.addAnnotation( annotation );

    classFile.addAttribute( attr );
  }

  /**
   * Определение аннотации {@link Column} к полю с учетом возможно существующей аннотации.
   * <p>
   * Свойства задаются только для значений, отличных от null.
   *
   * @param aClass - преобразуемый класс
   * @param aField - поле
   * @param aName String - имя
   * @param aNullable Boolean - признак нулевых значений
   * @param aLength Integer - длина
   * @param aColumnDef String - определение столбца
   */
  static void writeJPAColumnAnnotation( CtClass aClass, CtField aField, String aName, Boolean aNullable,
      Integer aLength, String aColumnDef ) {
    TsNullArgumentRtException.checkNulls( aClass, aField );
    ClassFile classFile = aClass.getClassFile();
    ConstPool constpool = classFile.getConstPool();

    FieldInfo fieldInfo = aField.getFieldInfo();

    /*
     * Перед записью считывается уже существующая аннотация
     */
    AnnotationsAttribute attr;
    Annotation annotation;
    String annotationName = Column.class.getName();

    attr = (AnnotationsAttribute)fieldInfo.getAttribute( AnnotationsAttribute.visibleTag );

    if( attr == null ) {
      attr = new AnnotationsAttribute( constpool, AnnotationsAttribute.visibleTag );
      fieldInfo.addAttribute( attr );
      annotation = new Annotation( annotationName, constpool );
    } else {
      annotation = attr.getAnnotation( annotationName );
      if( annotation == null ) {
        annotation = new Annotation( annotationName, constpool );
      }
    }
    // A null argument leaves that member as it was on an existing Column, or at the JPA default on
    // a new one.
    if( aName != null ) {
      annotation.addMemberValue( "name", new StringMemberValue( aName, constpool ) );
    }

    if( aNullable != null ) {
      annotation.addMemberValue( "nullable", new BooleanMemberValue( aNullable, constpool ) );
    }

    if( aLength != null ) {
      annotation.addMemberValue( "length", new IntegerMemberValue( constpool, aLength ) );
    }

    if( aColumnDef != null ) {
      annotation.addMemberValue( "columnDefinition", new StringMemberValue( aColumnDef, constpool ) );
    }

    // Javassist's addAnnotation replaces an annotation of the same type, so an existing Column is
    // rewritten with its old members plus the ones set here.
    attr.addAnnotation( annotation );
  }

  /**
   * Пометить поле как не используемое в JPA аннотацией {@link Transient}.
   *
   * @param aClass - преобразуемый класс
   * @param aField - поле
   */
  static void writeJPATransientAnnotation( CtClass aClass, CtField aField ) {
    TsNullArgumentRtException.checkNulls( aClass, aField );
    ClassFile classFile = aClass.getClassFile();
    ConstPool constpool = classFile.getConstPool();

    FieldInfo fieldInfo = aField.getFieldInfo();

    AnnotationsAttribute attr;
    Annotation annotation;

    // Если аннотация не определена
    boolean createAnnotation;
    // Имя аннотации
    String annotationName = Transient.class.getName();

    // If Transient is already present, it is replaced by an equal, member-less annotation.
    attr = (AnnotationsAttribute)fieldInfo.getAttribute( AnnotationsAttribute.visibleTag );
    // Аннотация создается, если атрибут null
    createAnnotation = attr == null;

    if( attr == null ) {
      attr = new AnnotationsAttribute( constpool, AnnotationsAttribute.visibleTag );
      fieldInfo.addAttribute( attr );
      annotation = new Annotation( annotationName, constpool );
    } else {
      annotation = attr.getAnnotation( annotationName );
      if( annotation == null ) {
        // Если аннотация не определена - создать
        annotation = new Annotation( annotationName, constpool );
        createAnnotation = true;
      }
    }
    if( createAnnotation ) {
      attr.addAnnotation( annotation );
    } else {
      attr.setAnnotation( annotation );
    }
  }

  /**
   * Загрузка атрибутов из интерфейсов класса и самого класса.
   *
   * @param aClass - анализируемый класс
   * @param aAttributes - выходные атрибуты.
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException не найден класс
   * @throws TsIllegalArgumentRtException ошибка описания атрибута
   * @see AS5Attribute
   * @see ADataType
   * @see EAtomicType
   * @see ETsConstraintNames
   */
  private static void loadOwnAttributes( CtClass aClass, IStringMapEdit<AS5Attribute> aAttributes ) {
    TsNullArgumentRtException.checkNulls( aClass, aAttributes );
    String className = aClass.getName();

    try {

      // Interfaces are read first and recursively. If the same name is declared again later, the
      // new declaration must match, and the first one is kept.
      for( CtClass iface : aClass.getInterfaces() ) {
        loadOwnAttributes( iface, aAttributes );
      }

      for( CtField field : aClass.getDeclaredFields() ) {
        // Имя поля
        String fieldName = field.getName();

        CtClass fieldType = field.getType();
        String fieldTypeName = fieldType.getName();

        AS5Attribute attribute = getFieldAnnotationOrNull( field, AS5Attribute.class );

        try {
          if( attribute != null ) {
            // Признак того, что поле является константой
            boolean isConstField = isConstField( field, aClass.isInterface() );

            // Тип атрибута
            ADataType attrType = attribute.type();
            // Тип атрибута в формате EAtomicType
            EAtomicType attrAtomicType = attrType.atomicType();

            checkFieldModificators( field, aClass.isInterface() );

            // A constant that declares an attribute must be of type String.
            boolean badConstType = isConstField && !fieldType.equals( StringType );

            // Константа, декларирующая атрибут, должна быть строкового типа
            TsIllegalArgumentRtException.checkTrue( badConstType,
                "Константа '%s' декларирующая атрибут должна быть строкового типа.", fieldName );

            // A non-system attribute can be declared only by a constant.
            boolean needConstField = !attribute.isSystem() && !isConstField;
            // Несистемный атрибут декларируется только константой
            TsIllegalArgumentRtException.checkTrue( needConstField,
                "Для декларирования несистемного атрибута, поле '%s' должно быть константой.", fieldName );

            try {
              checkAttributeType( attrType );
            }
            catch( TsIllegalArgumentRtException e ) {
              throw new TsIllegalArgumentRtException( e, "Ошибка описания типа атрибута '%s': ", fieldName );
            }

            // Системный атрибут не может иметь тип NONE
            boolean isNoneType = attrAtomicType == EAtomicType.NONE && attribute.isSystem();
            // A system attribute may not have type NONE.
            TsIllegalArgumentRtException.checkTrue( isNoneType,
                "Тип '%s' не поддерживается для описания системных атрибутов. ", attrAtomicType );

            // The checks below apply only to real value fields.
            if( !isConstField ) {
              // Проверка соответствия типов
              if( fieldType.isPrimitive() ) {
                // Primitive fields are rejected. When a wrapper class exists, the message suggests
                // it.
                String errMsg = format( "Тип '%s' не поддерживается для описания системных атрибутов. ",
                    fieldTypeName );

                /*
                 * Подсказка
                 */
                CtClass wrapper = findPrimitiveWrapper( fieldType );
                if( wrapper != null ) {
                  errMsg += format( "Используйте wrapper-класс: '%s'.", wrapper.getName() );
                }

                throw new TsIllegalArgumentRtException( errMsg );
              }

              boolean isSerializable =
                  isInheritance( fieldType, SerializableType.getName() );
              // A MIME attribute needs a field type that implements Serializable.
              boolean badMIME = attrAtomicType == EAtomicType.MIME && !isSerializable;

              TsIllegalArgumentRtException.checkTrue( badMIME,
                  "Несериализуемый тип поля '%s'  для атрибута с типом '%s'.", fieldTypeName, attrAtomicType );

              boolean wrongTypes = !S5ClassTransformerUtils.equals( fieldType, attrAtomicType );

              TsIllegalArgumentRtException.checkTrue( wrongTypes,
                  "Несовместимые типы атрибута: '%s' и тип поля(данного): '%s'.", attrAtomicType, fieldTypeName );
            }

            // Добавление атрибута в aAttributes.
            addAttribute( aAttributes, getAttrNameByField( field, aClass.isInterface() ), attribute );
          }
        }
        catch( RuntimeException e ) {
          // The cause is wrapped with the field name and the owner name.
          String errMsg;
          if( aClass.isInterface() ) {
            errMsg = "Ошибка описания атрибута '%s' в интерфейсе '%s': ";
          } else {
            errMsg = "Ошибка описания атрибута '%s' в классе '%s': ";
          }

          throw new TsIllegalArgumentRtException( e, errMsg, fieldName, className );
        }
      }
    }
    catch( NotFoundException e ) {
      throw new TsItemNotFoundRtException( e, format( "Не найден класс '%s'.", IS5CommonResources.cause( e ) ) );
    }
  }

  /**
   * Сформировать полный перечень атрибутов класса: атрибуты родителя, дополненные собственными атрибутами.
   *
   * @param aClass {@link CtClass}
   * @param aOwnAttributes собственные атрибуты класса
   * @param aParentAttributes атрибуты родителя
   * @return выходные атрибуты.
   * @throws TsItemAlreadyExistsRtException попытка переопределить атрибут родительского класса
   */
  private static IStringMap<AS5Attribute> loadAllAttributes( CtClass aClass,
      IStringMap<AS5Attribute> aOwnAttributes, IStringMap<AS5Attribute> aParentAttributes ) {

    // The result starts as a copy of the parent's attributes, which keeps their order and indexes.
    IStringMapEdit<AS5Attribute> retValue = new StringMap<>( aParentAttributes );
    /*
     * Для данного класса не должны быть определены поля атрибутов с тем же именем, что и у атрибутов родительского
     * класса.
     */
    for( String attrName : retValue.ids() ) {
      CtField inField = getFieldOrNull( aClass, attrName, false );

      boolean hasAnnotation =
          inField != null && getFieldAnnotationOrNull( inField, AS5Attribute.class ) != null;

      // Redeclaring a parent attribute with an annotated non-constant field is an error. Constants
      // and unannotated fields with that name are allowed.
      boolean inAtrribute = inField != null && hasAnnotation && !isConstField( inField, false );

      if( inAtrribute ) {
        checkFieldModificators( inField, false );
      }

      TsItemAlreadyExistsRtException.checkTrue( inAtrribute,
          "Попытка переопределить атрибут '%s' у родительского класса.", attrName );
    }
    // Собственные атрибуты
    for( String attrName : aOwnAttributes.ids() ) {
      AS5Attribute attribute = aOwnAttributes.get( attrName );
      // Names already inherited are only compared with the inherited ones, not added again.
      addAttribute( retValue, attrName, attribute );
    }

    return retValue;
  }

  /**
   * Добавить атрибут к списку атрибутов, если атрибут еще не определен.
   *
   * @param aAttributes - список на заполнение
   * @param aAttributeName String - имя атрибута\поля
   * @param aAttribute {@link AS5Attribute} - атрибут
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException несоответствие уже существующему атрибуту с тем же именем.
   */
  static void addAttribute( IStringMapEdit<AS5Attribute> aAttributes, String aAttributeName,
      AS5Attribute aAttribute ) {
    TsNullArgumentRtException.checkNulls( aAttributes, aAttributeName, aAttribute );
    // For a duplicate name, the new description must match the existing one. The first description
    // stays.
    AS5Attribute attribute = aAttributes.findByKey( aAttributeName );
    if( attribute != null ) {
      try {
        checkAttributesEquals( aAttribute, attribute );
      }
      catch( TsIllegalArgumentRtException e ) {
        throw new TsIllegalArgumentRtException( e,
            "Атрибут '%s': новое описание(attr1) противоречит существующему(attr2).", aAttributeName );
      }
    }
    if( attribute == null ) {
      aAttributes.put( aAttributeName, aAttribute );
    }
  }

  /**
   * Инициализация конструкторов класса.
   * <p>
   * Конструктор по умолчанию и копирующий конструктор делаются открытыми(public), в копирующий конструктор
   * добавляется копирование значений атрибутов.
   *
   * @param aClass {@link CtClass} - преобразуемый класс
   */
  private static void initConstructors( CtClass aClass ) {
    TsNullArgumentRtException.checkNull( aClass );
    CtConstructor[] constructors = aClass.getDeclaredConstructors();

    try {
      // setModifiers replaces all constructor modifiers, so these constructors end up exactly
      // public. In a copy constructor, insertAfter runs setAttributesValues$ at the end of the
      // body, so values copied from the source override anything the body set.
      for( CtConstructor constructor : constructors ) {
        if( constructor.getParameterTypes().length == 0 ) {
          // Если конструктор по умолчанию, то открыть
          constructor.setModifiers( Modifier.PUBLIC );
        }

        // Если копирующий конструктор
        if( isCopyConstructor( aClass, constructor ) ) {
          // Присоединить к телу конструктора установку значений атрибутов.
          constructor.insertAfter( "setAttributesValues$( $1 ); " );
          constructor.setModifiers( Modifier.PUBLIC );
        }
      }
    }

    catch( Throwable e ) {
      throw new TsInternalErrorRtException( e, "Ошибка инициализации конструкторов класса." );
    }
  }

  /**
   * Поиск аннотаций JPA.
   *
   * @param aField {@link CtField} - поле
   * @throws TsNullArgumentRtException аргумент = null
   * @return boolean - <b>true</b> поле имеет хотя бы одну аннотацию JPA;<br>
   *         <b>false</b> не обнаружено аннотаций JPA;<br>
   */
  private static boolean hasJPAAnnotation( CtField aField ) {
    TsNullArgumentRtException.checkNull( aField );

    // Only these annotations count as a JPA mapping. A field carrying only other JPA annotations
    // is still marked Transient by writeAttributes.
    if( getFieldAnnotationOrNull( aField, EmbeddedId.class ) != null
        || getFieldAnnotationOrNull( aField, Id.class ) != null
        || getFieldAnnotationOrNull( aField, GeneratedValue.class ) != null
        || getFieldAnnotationOrNull( aField, Column.class ) != null
        || getFieldAnnotationOrNull( aField, JoinColumn.class ) != null
        || getFieldAnnotationOrNull( aField, OneToOne.class ) != null
        || getFieldAnnotationOrNull( aField, OneToMany.class ) != null
        || getFieldAnnotationOrNull( aField, ManyToOne.class ) != null
        || getFieldAnnotationOrNull( aField, ManyToMany.class ) != null
        || getFieldAnnotationOrNull( aField, Lob.class ) != null
        || getFieldAnnotationOrNull( aField, Transient.class ) != null ) {

      return true;
    }

    return false;
  }

}
