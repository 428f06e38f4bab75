package com.lanrolix.washcar.net.http;

import com.lanrolix.washcar.model.ResponeModel;

/**
 * Callback of CustomAsyncHttpClient. onSuccess gets the parsed answer (also when its code is not
 * 200), onFinish comes last in every case. A wrapping handler passes both on to the wrapped one.
 */
public class CustomAsyncResponehandler {
	/**
	 * wrapped may be null, and then both callbacks do nothing. An override that still wants the
	 * wrapped handler called must call super.
	 */
	private CustomAsyncResponehandler wrapped;

	public CustomAsyncResponehandler() {
	}

	public CustomAsyncResponehandler(CustomAsyncResponehandler wrapped) {
		this.wrapped = wrapped;
	}

	public void onSuccess(ResponeModel baseModel) {
		if (wrapped != null) {
			wrapped.onSuccess(baseModel);
		}
	}

	public void onFinish() {
		if (wrapped != null) {
			wrapped.onFinish();
		}
	}
}
