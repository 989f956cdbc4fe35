/*
 * Fills an ODF text template, given as bytes, with the data in a ModeloDadosResultDTO and returns
 * ODT bytes. generate writes the bytes to a temporary file, loads it and passes every text:span,
 * then text:h, then text:p element to loadElements. There loadVariables replaces [[key.column]]
 * placeholders for keys not starting with tabela_, while loadTable swaps a [[tabela_...]]
 * placeholder element for tables built from metadata captions and row maps. Any exception yields a
 * TXT result holding the error message.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.adm.domain.dto.OfficeDTO;
import br.com.ralronex.adm.enums.MimeTypeEnum;
import br.com.ralronex.adm.modelodados.domain.ModeloDadosResultDTO;
import br.com.ralronex.core.metamodel.MetaModelField;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.doc.table.OdfTable;
import org.odftoolkit.odfdom.dom.element.OdfStylableElement;
import org.odftoolkit.odfdom.dom.style.props.OdfTextProperties;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Slf4j
public class LibreOfficeUtils {

  private static final String START_TABLE = "tabela_";
  private static final String TAG_SPAN = "text:span";
  private static final String TAG_P = "text:p";
  private static final String TAG_H = "text:h";
  private static final String FORMAT_TABLE_COLUMN = "[[%s.%s]]";
  private static final String FORMAT_TABLE = "[[%s]]";
  private static final String HEADER = "HEADER";
  private static final String FOOTER = "FOOTER";

  /**
   * The catch turns any exception into a TXT OfficeDTO whose bytes are the message in the default
   * charset, so callers get a result object either way.
   */
  public OfficeDTO generate(ModeloDadosResultDTO variables, byte[] bytesFile) {

    OdfDocument document = null;
    File file = null;
    try {
      file = Files.createTempFile(null, null).toFile();

      FileUtils.writeByteArrayToFile(file, bytesFile);
      document = OdfDocument.loadDocument(file);
      // Spans are handled before their enclosing headings and paragraphs; since loadVariables
      // rewrites only changed text, a paragraph whose spans were already filled keeps them and
      // their styles.
      List<String> tags = List.of(TAG_SPAN, TAG_H, TAG_P);
      for (String tag : tags) {
        NodeList element = document.getContentRoot().getElementsByTagName(tag);
        loadElements(document, element, variables);
      }

      document.save(file);

      return OfficeDTO.of(Files.readAllBytes(file.toPath()), MimeTypeEnum.ODT);
    } catch (Exception ex) {
      var message = String.format("Não foi possível gerar o modelo de dados: %s", ex.getMessage());

      var officeDTO = OfficeDTO.of(message.getBytes(), MimeTypeEnum.TXT);

      log.error("Não foi possível gerar o modelo de dados: {}", ex.getMessage());
      return officeDTO;
    } finally {
      if (Objects.nonNull(document)) {
        document.close();
      }
      if (Objects.nonNull(file)) {
        // The temp file is removed when this call ends.
        FileUtils.deleteQuietly(file);
      }
    }
  }

  /**
   * Walks the live NodeList from last to first, so nodes that loadTable inserts before or removes
   * at the current position do not shift the indices still to visit. Each node is checked against
   * every data key, and each of the two loaders skips keys meant for the other.
   */
  public void loadElements(OdfDocument document, NodeList elements, ModeloDadosResultDTO variables) {
    for (var i = elements.getLength() - 1; i >= 0; i--) {
      var node = elements.item(i);
      for (var variable : variables.getData().entrySet()) {
        this.loadVariables(node, variable);
        this.loadTable(document, node, variables, variable);
      }
    }
  }

  public void loadVariables(Node node, Map.Entry<String, List<Map<String, Object>>> variable) {
    var key = StringUtils.lowerCase(variable.getKey());
    var isTable = StringUtils.startsWithIgnoreCase(key, START_TABLE);
    if (isTable) {
      return;
    }
    var textContent = node.getTextContent();
    // Every row map is scanned, but a replaced placeholder is gone, so the first row holding that
    // column supplies the value. Example: key cliente, column nome and value 10 turn
    // [[Cliente.Nome]] into 10, since matching ignores case.
    for (var columns : variable.getValue()) {
      for (var column : columns.entrySet()) {
        var tableWithColumn = String.format(FORMAT_TABLE_COLUMN, variable.getKey(), column.getKey()).toLowerCase();
        if (textContent.toLowerCase().contains(tableWithColumn)) {
          var value = this.objectToString(column.getValue());
          textContent = StringUtils.replaceIgnoreCase(textContent, tableWithColumn, value);
        }
      }
    }

    // setTextContent replaces all child nodes with one text node, so it is skipped when nothing
    // changed, which keeps nested spans and formatting.
    if (!textContent.equals(node.getTextContent())) {
      node.setTextContent(textContent);
    }
  }

  public void loadTable(OdfDocument document, Node node, ModeloDadosResultDTO variables,
      Map.Entry<String, List<Map<String, Object>>> variable) {

    var key = StringUtils.lowerCase(variable.getKey());
    var variableTable = String.format(FORMAT_TABLE, key);
    var isTable = StringUtils.startsWithIgnoreCase(key, START_TABLE);
    // The placeholder is built from the lowercased key and matched case-sensitively, so it must
    // appear in lowercase in the template.
    var containsVariable = node.getTextContent().contains(variableTable);
    if (!containsVariable || !isTable) {
      return;
    }

    node.setTextContent("");
    var parent = (OdfElement) node.getParentNode();
    var dom = (OdfFileDom) parent.getOwnerDocument();

    // Group headers are looked up by the key as given; with none, one plain table is built,
    // otherwise each group gets a heading paragraph, its own table and a footer paragraph.
    var groupHeader = ListUtils.emptyIfNull(variables.getGroupHeader().get(variable.getKey()));

    if (groupHeader.isEmpty()) {
      OdfTable table = this.createTableSingle(document, variables, variable, node);
      parent.insertBefore(table.getOdfElement(), node);
    }
    for (var header : groupHeader) {
      OdfTextParagraph elementHeader = new OdfTextParagraph(dom);
      elementHeader.setTextContent(header);
      parent.insertBefore(elementHeader, node);
      OdfTable table = this.createTableAgregate(document, variables, variable, header, node);
      parent.insertBefore(table.getOdfElement(), node);
      var footer = "";
      if (!variable.getValue().isEmpty()) {
        // The footer comes from the FOOTER value of the first row, so every group shows the same
        // footer.
        footer = variable.getValue().getFirst().getOrDefault(FOOTER, "").toString();
      }

      OdfTextParagraph elementFooter = new OdfTextParagraph(dom);
      elementFooter.setTextContent(footer);
      parent.insertBefore(elementFooter, node);
    }

    // Removal comes last because applyTableFontSize reads the font from this node; the placeholder
    // element is thus replaced in place by the inserted content.
    parent.removeChild(node);
  }

  public OdfTable createTableSingle(OdfDocument document, ModeloDadosResultDTO variables,
      Map.Entry<String, List<Map<String, Object>>> variable, Node node) {
    var rowIndex = 0;
    // One caption row plus one row per data map, and one column per metadata field. Example: 3
    // rows and 4 fields give a 4 by 4 table.
    int numRows = variable.getValue().size() + 1;
    int numCols = (int) variables.getMetadata().get(variable.getKey()).stream().count();
    OdfTable table = OdfTable.newTable(document, numRows, numCols);

    for (Map.Entry<String, List<MetaModelField>> columnsHeader : variables.getMetadata().entrySet()) {
      if (!variable.getKey().equals(columnsHeader.getKey())) {
        continue;
      }

      var idxCol = 0;
      for (MetaModelField columnHeader : columnsHeader.getValue()) {
        table.getCellByPosition(idxCol, rowIndex).setStringValue(columnHeader.getCaption());
        idxCol++;
      }
    }
    rowIndex++;
    for (var columns : variable.getValue()) {
      int colIndex = 0;
      for (var column : columns.entrySet()) {
        // Cells follow the row map's own entry order, so values sit under the right captions only
        // when that order matches the metadata field order.
        table.getCellByPosition(colIndex, rowIndex).setStringValue(this.objectToString(column.getValue()));
        colIndex++;
      }
      rowIndex++;
    }

    this.applyTableFontSize(table, node);
    return table;
  }

  public OdfTable createTableAgregate(OdfDocument document, ModeloDadosResultDTO variables,
      Map.Entry<String, List<Map<String, Object>>> variable,
      String header,
      Node node) {

    var rowIndex = 0;
    // Counts only rows whose HEADER equals this group's header ignoring case; a row with a null
    // HEADER throws NullPointerException.
    var numRows = (int) variable.getValue().stream()
        .filter(v -> v.get(HEADER).toString().equalsIgnoreCase(header)).count() + 1;
    // HEADER and FOOTER fields carry grouping data, so they are left out of the column count, the
    // captions and the cells.
    var numCols = (int) variables.getMetadata().get(variable.getKey()).stream()
        .filter(v -> !HEADER.equalsIgnoreCase(v.getFieldName()) && !FOOTER.equalsIgnoreCase(v.getFieldName())).count();

    var table = OdfTable.newTable(document, numRows, numCols);
    this.createHeaderTableAgregate(variables, variable, table, rowIndex);

    rowIndex++;
    this.createBodyTableAgregate(variable, table, rowIndex, header);

    this.applyTableFontSize(table, node);
    return table;
  }

  public void createHeaderTableAgregate(ModeloDadosResultDTO variables,
      Map.Entry<String, List<Map<String, Object>>> variable,
      OdfTable table, Integer rowIndex) {
    for (Map.Entry<String, List<MetaModelField>> columnsHeader : variables.getMetadata().entrySet()) {
      if (!variable.getKey().equals(columnsHeader.getKey())) {
        continue;
      }

      var idxCol = 0;
      for (MetaModelField columnHeader : columnsHeader.getValue()) {
        if (HEADER.equalsIgnoreCase(columnHeader.getFieldName())
            || FOOTER.equalsIgnoreCase(columnHeader.getFieldName())) {
          continue;
        }
        table.getCellByPosition(idxCol, rowIndex).setStringValue(columnHeader.getCaption());
        idxCol++;
      }
    }
  }

  public void createBodyTableAgregate(Map.Entry<String, List<Map<String, Object>>> variable,
      OdfTable table, Integer rowIndex, String header) {
    for (var columns : variable.getValue()) {
      // Example: rows with HEADER A, B, A and header a fill table rows 1 and 2 with the first and
      // third maps; the rowIndex increments stay local to this method.
      if (!header.equalsIgnoreCase(columns.get(HEADER).toString())) {
        continue;
      }
      int colIndex = 0;
      for (var column : columns.entrySet()) {
        if (HEADER.equalsIgnoreCase(column.getKey()) || FOOTER.equalsIgnoreCase(column.getKey())) {
          continue;
        }
        table.getCellByPosition(colIndex, rowIndex).setStringValue(this.objectToString(column.getValue()));
        colIndex++;
      }
      rowIndex++;
    }
  }

  public String objectToString(Object obj) {
    return Objects.nonNull(obj) ? obj.toString() : "";
  }

  public void applyTableFontSize(OdfTable table, Node node) {

    // The cast requires node to be an OdfStylableElement; its font size and name are copied onto
    // every cell so the table matches the placeholder's text.
    String fontSize = ((OdfStylableElement) node).getProperty(OdfTextProperties.FontSize);
    String fontName = ((OdfStylableElement) node).getProperty(OdfTextProperties.FontName);
    for (int row = 0; row < table.getRowCount(); row++) {
      for (int col = 0; col < table.getColumnCount(); col++) {
        var cell = table.getCellByPosition(col, row);
        cell.getOdfElement().setProperty(OdfTextProperties.FontSize, fontSize);
        cell.getOdfElement().setProperty(OdfTextProperties.FontName, fontName);
      }
    }
  }

}
