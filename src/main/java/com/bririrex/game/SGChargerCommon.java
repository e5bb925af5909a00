package com.bririrex.game;

import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.model.SGPayParam;

public abstract class SGChargerCommon implements SGChargerInf {

	/**
	 * The channel's own pay parameters, or null when it adds none.
	 */
	public abstract String getChannelPayParams(SGPayParam payParam);
}
