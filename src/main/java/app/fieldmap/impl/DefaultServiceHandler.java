/*
 * Metric implementation that adds nothing to BaseStatus; all its behaviour is inherited.
 */
package app.fieldmap.impl;

import app.ui.contract.Metric;

public	class DefaultServiceHandler 
                    extends BaseStatus
                    implements Metric
{
}
