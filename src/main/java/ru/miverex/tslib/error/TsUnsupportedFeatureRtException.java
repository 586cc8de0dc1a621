package ru.miverex.tslib.error;

/**
 * Exception to be thrown when called method is not implemented or not supported (yet).
 */
public class TsUnsupportedFeatureRtException
    extends TsRuntimeException {

  /**
   * Changing this value makes previously serialized instances of this exception fail to
   * deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aCause {@link Throwable} - the causing exception
   * @param aMessageFormat String - message text format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - optional arguments for message format
   */
  public TsUnsupportedFeatureRtException( Throwable aCause, String aMessageFormat, Object ... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Constructor.
   *
   * @param aMessageFormat String - message text format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - optional arguments for message format
   */
  public TsUnsupportedFeatureRtException( String aMessageFormat, Object ... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  // ------------------------------------------------------------------------------------
  // Constructors with predefined messages
  //

  /**
   * Constructor with predefined message.
   *
   * @param aCause {@link Throwable} - optional the causing exception or <code>null</code> if none
   */
  public TsUnsupportedFeatureRtException( Throwable aCause ) {
    super( aCause, "Объявленный в API метод в данном случае нельзя вызывать" );
  }

  /**
   * Constructor with predefined message.
   */
  public TsUnsupportedFeatureRtException() {
    // The same fixed message text is repeated in three helper methods below, so rewording it here
    // does not change theirs.
    super( "Объявленный в API метод в данном случае нельзя вызывать" );
  }

  // ------------------------------------------------------------------------------------
  // Static helper methods
  //

  /**
   * Checks the expression value.
   * <p>
   * If expression is {@code false} then the {@code TsUnsupportedFeatureRtException} with the message created using the
   * optional args will be thrown.
   *
   * @param aExpression boolean - the checked expression
   * @param aMessageFormat String - the message format in {@link String#format(String, Object...)} format
   * @param aMsgArgs Object[] - message format arguments
   * @throws TsUnsupportedFeatureRtException expression = <b>false</b>
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object ... aMsgArgs )
      throws TsUnsupportedFeatureRtException {
    // The exception is thrown when the expression is false, so callers pass the condition that
    // must hold for the call to proceed.
    if( !aExpression ) {
      throw new TsUnsupportedFeatureRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Checks the expression value.
   * <p>
   * If expression is {@code false} then the {@code TsUnsupportedFeatureRtException} with the default message created
   * will be thrown.
   *
   * @param aExpression boolean - the checked expression
   * @throws TsUnsupportedFeatureRtException expression = <b>false</b>
   */
  public static void checkFalse( boolean aExpression )
      throws TsUnsupportedFeatureRtException {
    // Same rule as above: a false expression throws, a true one returns silently.
    if( !aExpression ) {
      throw new TsUnsupportedFeatureRtException( "Объявленный в API метод в данном случае нельзя вызывать" );
    }
  }

  /**
   * Checks the expression value.
   * <p>
   * If expression is {@code true} then the {@code TsUnsupportedFeatureRtException} with the message created using the
   * optional args will be thrown.
   *
   * @param aExpression boolean - the checked expression
   * @param aMessageFormat String - the message format in {@link String#format(String, Object...)} format
   * @param aMsgArgs Object[] - message format arguments
   * @throws TsUnsupportedFeatureRtException expression = <b>true</b>
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object ... aMsgArgs )
      throws TsUnsupportedFeatureRtException {
    // The exception is thrown when the expression is true, so callers pass the condition that
    // marks the unsupported case.
    if( aExpression ) {
      throw new TsUnsupportedFeatureRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Checks the expression value.
   * <p>
   * If expression is {@code true} then the {@code TsUnsupportedFeatureRtException} with the default message created will
   * be thrown.
   *
   * @param aExpression boolean - the checked expression
   * @throws TsUnsupportedFeatureRtException expression = <b>true</b>
   */
  public static void checkTrue( boolean aExpression )
      throws TsUnsupportedFeatureRtException {
    // Same rule as above: a true expression throws, a false one returns silently.
    if( aExpression ) {
      throw new TsUnsupportedFeatureRtException( "Объявленный в API метод в данном случае нельзя вызывать" );
    }
  }

  /**
   * Verifies the reference is <code>null</code>.
   * <p>
   * If reference is not {@code null} then the {@code TsUnsupportedFeatureRtException} with the message created using
   * the optional args will be thrown.
   *
   * @param <E> - the class of the reference being tested
   * @param aReference &lt;E&gt; - the reference to check
   * @param aMessageFormat String - the message format in {@link String#format(String, Object...)} format
   * @param aMsgArgs Object[] - message format arguments
   * @return &lt;E&gt; - aReference parameter value
   * @throws TsUnsupportedFeatureRtException aReference != <b>null</b>
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object ... aMsgArgs )
      throws TsUnsupportedFeatureRtException {
    // The exception is thrown when the reference is present, so this helper accepts only null.
    if( aReference != null ) {
      throw new TsUnsupportedFeatureRtException( aMessageFormat, aMsgArgs );
    }
    // This line is reached only when aReference is null, so the method always returns null.
    return aReference;
  }

  /**
   * Verifies the reference is <code>null</code>.
   * <p>
   * If reference is not {@code null} then the {@code TsUnsupportedFeatureRtException} with the default message created
   * will be thrown.
   *
   * @param <E> - the class of the reference being tested
   * @param aReference &lt;E&gt; - the reference to check
   * @return &lt;E&gt; - aReference parameter value
   * @throws TsUnsupportedFeatureRtException aReference != <b>null</b>
   */
  public static <E> E checkNoNull( E aReference )
      throws TsUnsupportedFeatureRtException {
    // A non-null reference throws with the fixed message; null passes.
    if( aReference != null ) {
      throw new TsUnsupportedFeatureRtException( "Объявленный в API метод в данном случае нельзя вызывать" );
    }
    // This always returns null, because any other value has already thrown.
    return aReference;
  }

  /**
   * Verifies the reference is <b>not</b> <code>null</code>.
   * <p>
   * If reference is {@code null} then the {@code TsUnsupportedFeatureRtException} with the message created using the
   * optional args will be thrown.
   *
   * @param <E> - the class of the reference being tested
   * @param aReference <code>&lt;E&gt;</code> - the reference to check
   * @param aMessageFormat String - the message format in {@link String#format(String, Object...)} format
   * @param aMsgArgs Object[] - message format arguments
   * @return <code>&lt;E&gt;</code> - aReference parameter value
   * @throws TsUnsupportedFeatureRtException aReference = <code>null</code>
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object ... aMsgArgs )
      throws TsUnsupportedFeatureRtException {
    // The exception is thrown when the reference is missing, so this helper accepts only non-null
    // values.
    if( aReference == null ) {
      throw new TsUnsupportedFeatureRtException( aMessageFormat, aMsgArgs );
    }
    // The returned value is never null, so callers can use the result directly in an assignment or
    // a chained call.
    return aReference;
  }

  /**
   * Verifies the reference is <b>not</b> <code>null</code>.
   * <p>
   * If reference is {@code null} then the {@code TsUnsupportedFeatureRtException} with the default message created
   * will be thrown.
   *
   * @param <E> - the class of the reference being tested
   * @param aReference <code>&lt;E&gt;</code> - the reference to check
   * @return <code>&lt;E&gt;</code> - aReference parameter value
   * @throws TsUnsupportedFeatureRtException aReference = <code>null</code>
   */
  public static <E> E checkNull( E aReference )
      throws TsUnsupportedFeatureRtException {
    // A null reference throws with the fixed message; any other value passes.
    if( aReference == null ) {
      throw new TsUnsupportedFeatureRtException( "Объявленный в API метод в данном случае нельзя вызывать" );
    }
    // The returned value is never null, because null has already thrown above.
    return aReference;
  }

}
