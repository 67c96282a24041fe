package com.renvozo.core.rteffect_resource_beautyplus;

public final class R {
	private R() {

	}

}
