/*
 * An empty class: it has no fields or methods and carries no data.
 */
package com.caltara.test.ewatersys.model.energy;

public class GetLineChartViewData {
}
