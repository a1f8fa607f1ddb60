/*
 * Writer wrapper that passes writes and close to the wrapped writer but ignores flush, so flush
 * calls made during template rendering do not push output to the underlying writer.
 */
package com.zendetro.base.web.templete;

import java.io.IOException;
import java.io.Writer;

/**
 * 对Writer的一个包装,覆盖了原有Writer的flush方法,使其不具备flush的功能.
 * 模版引擎调用flush方法时不会对被包装的Writer产生作用.
 * 
 */
 final class NonFlushingWriter extends Writer {
	final  FreemarkerTemplateEngine engine;
    private final Writer wrapped;

    NonFlushingWriter(FreemarkerTemplateEngine engine, Writer writer) {
        this.engine = engine;
        wrapped = writer;
    }

    public void write(char[] cbuf, int off, int len) throws IOException {
        wrapped.write(cbuf, off, len);
    }

    @Override
    public void flush() throws IOException {
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }
}
