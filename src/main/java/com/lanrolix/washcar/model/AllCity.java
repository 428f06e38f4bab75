/*
 * Binds the City model to table t_allcity through @SimpleTable, adding no fields.
 */
package com.lanrolix.washcar.model;

import com.simple.util.db.annotation.SimpleTable;

@SimpleTable(name = "t_allcity")
public class AllCity extends City {

	private static final long serialVersionUID = -875284609370187100L;
}
