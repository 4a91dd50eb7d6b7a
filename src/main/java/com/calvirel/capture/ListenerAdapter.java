/*
 * A Function that binds a presenter and a capture type. Each Placeholder passed through goes to
 * captureSync with that type, and captureSync's result is returned. A value of another class
 * throws ClassCastException.
 */
package com.calvirel.capture;

import com.calvirel.model2.Placeholder;

import io.reactivex.functions.Function;

public final class ListenerAdapter implements Function {
  public final DocumentCapturePresenter presenter;

  public final int type;

  public ListenerAdapter(DocumentCapturePresenter presenter, int type) {
    this.presenter = presenter;
    this.type = type;
  }

  @Override
  public final Object apply(Object value) {
    return presenter.captureSync(type, (Placeholder) value);
  }
}
