/*
 * Empty class that declares itself Serializable but has no fields or methods.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;

public class QualityRange implements Serializable {
}
