/*
 * An empty interface with no methods, so implementing it adds no behaviour.
 */
package com.evravex.ide.lite.core.structs;

public interface ISpec {
}
