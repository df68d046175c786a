package net.sf.brisavik.automatic.report.generator.example;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The JAXB object of the XML report: one element a product.
 */
@XmlRootElement
public class Products {

	@XmlElement(name = "product")
	public List<String> names = new ArrayList<>();
}
