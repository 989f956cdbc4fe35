/*
 * Fills an ODF text template with data, where each key names either inline placeholders or, when
 * it starts with "tabela_", a table. generate copies the template bytes to a temp file, loads it
 * and passes every span, heading and paragraph element to loadElements. loadElements tries each
 * variable on each node through loadVariables, which replaces [[key.column]] text, and loadTable,
 * which swaps a [[tabela_x]] node for generated tables. Tables come from createTableSingle or,
 * when group headers exist for the key, from createTableAgregate, which splits rows by their
 * HEADER value. The result is the saved document as ODT bytes, or an error text as TXT.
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.doc.table.OdfTable;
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
     * Any exception, from writing the temp file to building tables, becomes a TXT result holding
     * the message instead of being thrown, so callers always get a result and tell success from
     * failure by its MIME type.
     */
    public OfficeDTO generate(ModeloDadosResultDTO variables, byte[] bytesFile) {
        OdfDocument document = null;
        File file = null;

        OfficeDTO officeDTO;
        try {
            file = Files.createTempFile(null, null).toFile();
            FileUtils.writeByteArrayToFile(file, bytesFile);
            document = OdfDocument.loadDocument(file);
            // Spans are processed first, then headings, then paragraphs; a placeholder split
            // across several spans is only seen whole when the enclosing paragraph's text is read.
            List<String> tags = List.of(TAG_SPAN, TAG_H, TAG_P);

            for (String tag : tags) {
                NodeList element = document.getContentRoot().getElementsByTagName(tag);
                loadElements(document, element, variables);
            }

            document.save(file);
            officeDTO = OfficeDTO.of(Files.readAllBytes(file.toPath()), MimeTypeEnum.ODT);
        } catch (Exception ex) {
            final String message = String.format("Não foi possível gerar o modelo de dados: %s", ex.getMessage());
            officeDTO = OfficeDTO.of(message.getBytes(), MimeTypeEnum.TXT);
            log.error("Não foi possível gerar o modelo de dados: {}", ex.getMessage());
        } finally {
            if (Objects.nonNull(document)) {
                document.close();
            }
            if (Objects.nonNull(file)) {
                // The temp file is removed once generation is done.
                FileUtils.deleteQuietly(file);
            }
        }

        return officeDTO;
    }

    /**
     * Walks the list from the end because getElementsByTagName returns a live list and loadTable
     * may remove the node it handles; removing the node at the current index leaves all lower
     * indices unchanged.
     */
    public void loadElements(OdfDocument document, NodeList elements, ModeloDadosResultDTO variables) {
        for (int i = (elements.getLength() - 1); i >= 0; i--) {
            Node node = elements.item(i);
            for (Map.Entry<String, List<Map<String, Object>>> variable : variables.getData().entrySet()) {
                loadVariables(node, variable);
                loadTable(document, node, variables, variable);
            }
        }
    }

    /**
     * Matching is case-insensitive: key "Cliente" with row {nome=Ana} turns "Sr. [[CLIENTE.NOME]]"
     * into "Sr. Ana", and a null value becomes "". With several rows, the first row replaces the
     * placeholder and later rows find nothing left to replace. Keys starting with "tabela_" are
     * left to loadTable.
     */
    public void loadVariables(Node node, Map.Entry<String, List<Map<String, Object>>> variable) {
        final String key = StringUtils.lowerCase(variable.getKey());
        final boolean isTable = StringUtils.startsWithIgnoreCase(key, START_TABLE);

        if (isTable) {
            return;
        }

        String textContent = node.getTextContent();
        for (Map<String, Object> columns : variable.getValue()) {
            for (Map.Entry<String, Object> column : columns.entrySet()) {
                String tableWithColumn = String.format(FORMAT_TABLE_COLUMN, variable.getKey(), column.getKey()).toLowerCase();
                if (textContent.toLowerCase().contains(tableWithColumn)) {
                    final String value = this.objectToString(column.getValue());
                    textContent = StringUtils.replaceIgnoreCase(textContent, tableWithColumn, value);
                }
            }
        }

        // Only changed nodes are written back, since setting text content replaces all child nodes
        // with a single text node and drops inner formatting.
        if (!textContent.equals(node.getTextContent())) {
            node.setTextContent(textContent);
        }
    }

    /**
     * Acts only when the node's text contains the placeholder built from the lowercased key, e.g.
     * "[[tabela_itens]]" for key "Tabela_Itens". The contains check is case-sensitive, so the
     * placeholder must appear in lowercase in the document. The node is emptied, the generated
     * content is inserted before it, and then the node itself is removed.
     */
    public void loadTable(
            final OdfDocument document,
            Node node,
            ModeloDadosResultDTO variables,
            Map.Entry<String, List<Map<String, Object>>> variable) {
        final String key = StringUtils.lowerCase(variable.getKey());
        final String variableTable = String.format(FORMAT_TABLE, key);
        final boolean isTable = StringUtils.startsWithIgnoreCase(key, START_TABLE);
        final boolean containsVariable = node.getTextContent().contains(variableTable);

        if (containsVariable && isTable) {
            node.setTextContent("");
            final OdfElement parent = (OdfElement) node.getParentNode();
            final OdfFileDom dom = (OdfFileDom) parent.getOwnerDocument();

            // Group headers are looked up by the original key, not the lowercased one. With no
            // headers one plain table is built; otherwise each header gets a title paragraph, its
            // own table and a footer paragraph, in header order.
            final List<String> groupHeader = org.apache.commons.collections4.ListUtils.emptyIfNull(variables.getGroupHeader().get(variable.getKey()));
            if (groupHeader.isEmpty()) {
                OdfTable table = this.createTableSingle(document, variables, variable);
                parent.insertBefore(table.getOdfElement(), node);
            }

            for (final String header : groupHeader) {
                final OdfTextParagraph elementHeader = new OdfTextParagraph(dom);
                elementHeader.setTextContent(header);
                parent.insertBefore(elementHeader, node);
                OdfTable table = this.createTableAgregate(document, variables, variable, header);
                parent.insertBefore(table.getOdfElement(), node);

                String footer = "";
                if (!variable.getValue().isEmpty()) {
                    // The footer text is read from the first data row, whichever group is being
                    // written.
                    footer = variable.getValue().getFirst().getOrDefault(FOOTER, "").toString();
                }

                final OdfTextParagraph elementFooter = new OdfTextParagraph(dom);
                elementFooter.setTextContent(footer);
                parent.insertBefore(elementFooter, node);
            }

            parent.removeChild(node);
        }
    }

    /**
     * Row 0 holds the captions of the key's metadata fields and each data row follows, so 3 data
     * rows and 4 fields give a 4×4 table. Values are placed in each row map's iteration order and
     * not matched to captions by name, so that order must follow the metadata order.
     */
    public OdfTable createTableSingle(OdfDocument document,
                                      ModeloDadosResultDTO variables,
                                      Map.Entry<String, List<Map<String, Object>>> variable) {
        int rowIndex = 0;
        int numRows = variable.getValue().size() + 1;
        int numCols = (int) variables.getMetadata().get(variable.getKey()).stream().count();
        OdfTable table = OdfTable.newTable(document, numRows, numCols);

        for (Map.Entry<String, List<MetaModelField>> columnsHeader : variables.getMetadata().entrySet()) {
            if (!variable.getKey().equals(columnsHeader.getKey())) {
                continue;
            }

            int idxCol = 0;
            for (var columnHeader : columnsHeader.getValue()) {
                table.getCellByPosition(idxCol, rowIndex).setStringValue(columnHeader.getCaption());
                idxCol++;
            }
        }

        rowIndex++;

        for (Map<String, Object> columns : variable.getValue()) {
            int colIndex = 0;
            for (Map.Entry<String, Object> column : columns.entrySet()) {
                table.getCellByPosition(colIndex, rowIndex).setStringValue(this.objectToString(column.getValue()));
                colIndex++;
            }
            rowIndex++;
        }

        return table;
    }

    public OdfTable createTableAgregate(OdfDocument document,
                                        ModeloDadosResultDTO variables,
                                        Map.Entry<String, List<Map<String, Object>>> variable,
                                        String header) {
        int rowIndex = 0;
        // Counts only this group's rows, and every row must carry a non-null HEADER, since its
        // toString is called.
        int numRows = (int) variable.getValue().stream().filter(v -> v.get(HEADER).toString().equalsIgnoreCase(header)).count();
        // HEADER and FOOTER fields are not shown, so 5 metadata fields that include both give 3
        // columns.
        int numCols = (int) variables.getMetadata()
                .get(variable.getKey())
                .stream()
                .filter(v -> !HEADER.equalsIgnoreCase(v.getFieldName()) && !FOOTER.equalsIgnoreCase(v.getFieldName()))
                .count();

        OdfTable table = OdfTable.newTable(document, numRows, numCols);
        this.createHeaderTableAgregate(variables, variable, table, rowIndex);
        rowIndex++;
        this.createBodyTableAgregate(variable, table, rowIndex, header);

        return table;
    }

    /**
     * Skips HEADER and FOOTER fields so the caption columns line up with the body columns written
     * by createBodyTableAgregate.
     */
    public void createHeaderTableAgregate(ModeloDadosResultDTO variables,
                                          Map.Entry<String, List<Map<String, Object>>> variable,
                                          OdfTable table,
                                          Integer rowIndex) {
        for (Map.Entry<String, List<MetaModelField>> columnsHeader : variables.getMetadata().entrySet()) {
            if (!variable.getKey().equals(columnsHeader.getKey())) {
                continue;
            }

            int idxCol = 0;
            for (var columnHeader : columnsHeader.getValue()) {
                if (!HEADER.equalsIgnoreCase(columnHeader.getFieldName()) && !FOOTER.equalsIgnoreCase(columnHeader.getFieldName())) {
                    table.getCellByPosition(idxCol, rowIndex).setStringValue(columnHeader.getCaption());
                    idxCol++;
                }
            }
        }
    }

    /**
     * Writes only rows whose HEADER equals the group header, ignoring case, and skips the HEADER
     * and FOOTER entries. Values are placed in map iteration order, and the incremented row index
     * stays local to this method.
     */
    public void createBodyTableAgregate(Map.Entry<String, List<Map<String, Object>>> variable,
                                        OdfTable table,
                                        Integer rowIndex,
                                        String header) {

        for (Map<String, Object> columns : variable.getValue()) {
            if (!header.equalsIgnoreCase(columns.get(HEADER).toString())) {
                continue;
            }
            int colIndex = 0;
            for (Map.Entry<String, Object> column : columns.entrySet()) {
                if (!HEADER.equalsIgnoreCase(column.getKey()) && !FOOTER.equalsIgnoreCase(column.getKey())) {
                    table.getCellByPosition(colIndex, rowIndex).setStringValue(this.objectToString(column.getValue()));
                    colIndex++;
                }
            }

            rowIndex++;
        }
    }

    public String objectToString(Object obj) {
        return Objects.nonNull(obj) ? obj.toString() : "";
    }
}
