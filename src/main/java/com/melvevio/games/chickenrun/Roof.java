/*
 * An entity that records the Land object passed to its constructor as its owner.
 */
package com.melvevio.games.chickenrun;

import com.melvevio.games.platformerLib.Entity;

public class Roof extends Entity {

	public Land owner;

	public Roof(Land building){
		this.owner = building;
	}


}
