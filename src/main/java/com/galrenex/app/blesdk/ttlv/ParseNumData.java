package com.galrenex.app.blesdk.ttlv;

import java.lang.reflect.ParameterizedType;

/**
 * A decoded number (Long, or Double with decimal places) and the payload offset after it. It is
 * made as an anonymous subclass, so getFType can read T from the subclass's declaration.
 */
public abstract class ParseNumData<T> {
    private T data;
    private int offset;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Class<?> getFType() {
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
