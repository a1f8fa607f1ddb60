/*
 * Holds a fixed title and a list of ChildrenDomain rows, empty until a caller fills it.
 */
package test;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for templates/TagetDomain.ftl in ObjectToByteExcutorTest.
 */
public class TagetDomain {

	private String title = "targets";

	private List<ChildrenDomain> resultList = new ArrayList<ChildrenDomain>();

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the list itself, so additions through it change this object.
	 */
	public List<ChildrenDomain> getResultList() {
		return resultList;
	}
}
