package test;

/**
 * A row of TagetDomain's resultList.
 */
public class ChildrenDomain {

	/**
	 * Nothing sets it, so every row renders the same name.
	 */
	private String name = "child";

	public String getName() {
		return name;
	}
}
