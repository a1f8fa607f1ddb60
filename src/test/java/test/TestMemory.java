/*
 * Reads a whole file into a buffer, then appends its text to a string in an endless loop until a
 * Throwable ends it, and prints rounds times file size in megabytes.
 */
package test;

import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;

/**
 * 文件处理内存错误测试
 *
 */
public class TestMemory {
	public static void main(String[] args){
		int i=0;
		File file=new File("c://no.txt");
		String s="";
		StringBuffer sb1=new StringBuffer();
		try {
			FileReader fileReader=new FileReader(file);
			StringWriter stringWriter=new StringWriter();
			char[] buf=new char[1000];
			int n;
			while((n=fileReader.read(buf))!=-1){//数据溢出位置
				stringWriter.write(buf, 0, n);
			}
			fileReader.close();
			StringBuffer sb=stringWriter.getBuffer();
			while(true){
				i++;
				s+=sb.toString();//增加吐吐效率损耗位置
			}
		} catch (Throwable e) {
			// For example, i=50 with a 2 MB file prints 100m; if opening the file fails, i is
			// still 0.
			System.out.println("吞吐大小为："+i*file.length()/1024/1024+"m");
			e.printStackTrace();
		}
	}
}
