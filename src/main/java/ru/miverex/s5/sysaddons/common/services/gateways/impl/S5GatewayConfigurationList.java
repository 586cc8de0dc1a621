/*
 * Keeps gateway configurations as a stridables list. This is the value type of the gateways
 * option. toString prints one entry per tab-indented line.
 */
package ru.miverex.s5.sysaddons.common.services.gateways.impl;

import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayConfiguration;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Список описаний шлюзов.
 *
 */
public class S5GatewayConfigurationList
    extends StridablesList<IGatewayConfiguration> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor
   */
  public S5GatewayConfigurationList() {
    // nop
  }

  /**
   * Constructor
   *
   * @param aElems List of elements
   */
  public S5GatewayConfigurationList( IGatewayConfiguration... aElems ) {
    super( aElems );
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Two or more entries start on a new indented line. For example, entries A and B give
    // "\n\tA\n\tB", a single entry gives just "A", and an empty list gives "".
    if( size() > 1 ) {
      sb.append( '\n' );
      sb.append( '\t' );
    }
    for( int index = 0, n = size(); index < n; index++ ) {
      sb.append( get( index ).toString() );
      if( index + 1 < n ) {
        sb.append( '\n' );
        sb.append( '\t' );
      }
    }
    return sb.toString();
  }
}
