package ru.miverex.s5.server.impl.instrument;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Агент для преобразования загружаемых классов.
 *
 */
public class S5ClassLoadedAgent
    implements ClassFileTransformer {

  /**
   * Set by premain; nothing else in this class assigns it.
   */
  private static S5ClassLoadedAgent AGENT = null;

  /**
   * Преобразователь классов
   */
  private final S5ClassTransformer classTransformer;
  /**
   * Список имен классов, которые преобразовывались ранее
   */
  private final IStringListEdit    modificationClasses = new StringArrayList();

  /**
   * Конструктор
   *
   * @param aAgentArgs arguments - Дополнительные аргументы командной строки;
   * @param aInstrumentation - {@link Instrumentation} экземпляр класса Instrumentation.
   */
  private S5ClassLoadedAgent( String aAgentArgs, Instrumentation aInstrumentation ) {
    System.out.println( String.format(
        "\u0417\u0430\u043f\u0443\u0441\u043a \u0430\u0433\u0435\u043d\u0442\u0430 s5-\u043c\u043e\u0434\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u043a\u043b\u0430\u0441\u0441\u043e\u0432: %s. aAgentArguments: '%s', aInstrumentation: '%s'.",
        S5ClassLoadedAgent.class.getName(), aAgentArgs, aInstrumentation ) );
    // Only the exact strings verbose or error-verbose switch these on. Null or any other text
    // leaves both off.
    boolean verbose = (aAgentArgs != null) && aAgentArgs.equals( "verbose" ); //$NON-NLS-1$
    boolean errorVerbose = (aAgentArgs != null) && aAgentArgs.equals( "error-verbose" ); //$NON-NLS-1$
    // This pattern matches every class name, so all loaded classes pass through the transformer.
    this.classTransformer = new S5ClassTransformer( "^.*$", verbose, //$NON-NLS-1$
        errorVerbose, System.out, System.err );
  }

  @Override
  public byte[] transform( ClassLoader aLoader, String aClassName, Class<?> aClassBeingRedefined,
      ProtectionDomain aProtectionDomain, byte[] aClassfileBuffer )
      throws IllegalClassFormatException {
    // A redefinition of a class modified once is not modified again. Returning null tells the JVM to
    // keep the class bytes unchanged. Every fresh load, by any loader, is transformed.
    synchronized (modificationClasses) {
      if( aClassBeingRedefined != null && modificationClasses.hasElem( aClassName ) ) {
        return null;
      }
    }
    byte[] retValue = classTransformer.transform( aLoader, aClassName, aProtectionDomain, aClassfileBuffer );
    // Array equals compares identity, so only the very same buffer instance counts as unchanged.
    if( retValue.equals( aClassfileBuffer ) ) {
      return null;
    }
    synchronized (modificationClasses) {
      modificationClasses.add( aClassName );
    }
    return retValue;
  }

  /**
   * агент работает до входа в точку входа приложения.
   *
   * @param aAgentArgs - Дополнительные аргументы командной строки;
   * @param aInstrumentation - {@link Instrumentation} экземпляр класса Instrumentation.
   */
  public static void premain( String aAgentArgs, Instrumentation aInstrumentation ) {
    // The JVM calls this before the application main method when the agent is attached at startup.
    AGENT = new S5ClassLoadedAgent( aAgentArgs, aInstrumentation );
    // False means the transformer is not used for retransformation of already loaded classes.
    aInstrumentation.addTransformer( AGENT, false );
  }

}
