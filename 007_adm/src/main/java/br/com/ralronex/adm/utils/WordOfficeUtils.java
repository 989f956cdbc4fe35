/*
 * Fills a DOCX template with values from a ModeloDadosResultDTO and returns the filled document as
 * DOCX bytes. generate writes the template bytes to a temporary file and loads it with docx4j. It
 * first replaces each paragraph that mentions a "tabela_" data key with generated tables, then
 * rewrites "[[key.column]]" placeholders in text runs, and finally saves the file and reads it
 * back. Table rows, header cells and spanning title or footer cells are built by helper methods
 * that share one ObjectFactory. Each generated run gets a deep copy of the run formatting of the
 * paragraph it replaces.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.adm.domain.dto.OfficeDTO;
import br.com.ralronex.adm.enums.MimeTypeEnum;
import br.com.ralronex.adm.modelodados.domain.ModeloDadosResultDTO;
import br.com.ralronex.core.metamodel.MetaModelField;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import lombok.SneakyThrows;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;

public class WordOfficeUtils {


  /**
   * Only data keys starting with this prefix are expanded into tables by setVariablesTable.
   */
  private static final String TABELA = "tabela_";

  /**
   * Reserved column name: a row's HEADER value picks the grouped table it belongs to, and the
   * column is never rendered as a cell.
   */
  private static final String HEADER = "HEADER";

  /**
   * Reserved column name whose value, taken from the first row of a group, becomes that group's
   * footer row; it is never rendered as a cell.
   */
  private static final String FOOTER = "FOOTER";

  private final ObjectFactory objectFactory = Context.getWmlObjectFactory();


  @SneakyThrows
  public OfficeDTO generate(ModeloDadosResultDTO variables, final byte[] bytesFile) {

    final File file = Files.createTempFile(null, null).toFile();

    try {
      FileUtils.writeByteArrayToFile(file, bytesFile);

      WordprocessingMLPackage wordMLPackage = WordprocessingMLPackage.load(file);

      MainDocumentPart documentPart = wordMLPackage.getMainDocumentPart();

      // Substitui as tabelas
      setVariablesTable(variables, documentPart);

      // Substitui as variaveis
      setVariablesPrimitive(variables, documentPart);

      wordMLPackage.save(file);

      byte[] bytesResult = Files.readAllBytes(file.toPath());

      return OfficeDTO.of(bytesResult, MimeTypeEnum.DOCX);
    } finally {
      FileUtils.deleteQuietly(file);
    }
  }


  @SneakyThrows
  public void setVariablesTable(ModeloDadosResultDTO variables, MainDocumentPart documentPart) {

    for (Entry<String, List<Map<String, Object>>> variable : variables.getData().entrySet()) {

      if (!variable.getKey().startsWith(TABELA)) {
        continue;
      }

      // Selects paragraphs in which one single w:t node contains the key, so a key that Word split
      // across runs is not found, and "tabela_a" also matches a paragraph containing "tabela_ab".
      String xPath = String.format("//w:p[w:r[w:t[contains(text(),'%s')]]]", variable.getKey());

      List<Object> elementsFounds = documentPart.getJAXBNodesViaXPath(xPath, false);

      for (Object elementFound : elementsFounds) {

        P element = (P) elementFound;

        // When the paragraph's parent exposes no content list, the body content of the main part
        // is used instead.
        List<Object> parentContent = element.getParent() instanceof ContentAccessor
            ? ((ContentAccessor) element.getParent()).getContent() : documentPart.getContent();

        // The index is taken before removal so the generated block can be inserted at the same
        // position afterwards.
        int indexElement = parentContent.indexOf(element);

        parentContent.remove(element);

        // Formatting of the first run that has properties is reused for every generated cell; if
        // no run has any, the cells get default formatting.
        Optional<RPr> rprElement =
            getListRByP(element).stream().map(R::getRPr).filter(Objects::nonNull).findFirst();

        // One SdtBlock wraps all the tables and spacer paragraphs, so they can replace a single
        // paragraph as one block element.
        SdtBlock container = objectFactory.createSdtBlock();

        SdtContentBlock contentBlock = objectFactory.createSdtContentBlock();
        container.setSdtContent(contentBlock);

        // A key with no group list (null) is treated as ungrouped.
        List<String> groupHeader = ListUtils.emptyIfNull(variables.getGroupHeader().get(variable.getKey()));

        if (groupHeader.isEmpty()) {

          Tbl tableElement = objectFactory.createTbl();
          Tr rowElementHeader = objectFactory.createTr();
          tableElement.getContent().add(rowElementHeader);
          tableElement.setTblPr(createTblPrCustom());

          loadHeaderTable(variables, variable, rowElementHeader, rprElement);

          // An empty header string disables row filtering in loadContentTable, so every row lands
          // in this single table.
          loadContentTable(variable, tableElement, "", rprElement);

          contentBlock.getContent().add(tableElement);

        }

        // Each group becomes its own table: a title row spanning all columns, the column-name row,
        // the rows whose HEADER matches, and a footer row, followed by an empty paragraph. For
        // example, groups ["A","B"] give two tables.
        for (String header : groupHeader) {

          Tbl tableElement = objectFactory.createTbl();

          Tr rowElement = createTrWithText(header, variables, variable, rprElement);
          tableElement.getContent().add(rowElement);

          Tr rowElementHeader = objectFactory.createTr();
          tableElement.getContent().add(rowElementHeader);
          tableElement.setTblPr(createTblPrCustom());

          loadHeaderTable(variables, variable, rowElementHeader, rprElement);

          loadContentTable(variable, tableElement, header, rprElement);

          // The footer lookup compares HEADER case-sensitively, while row filtering in
          // loadContentTable ignores case; no matching row yields an empty footer.
          String footer =
              variable.getValue().stream()
                  .filter(v -> v.getOrDefault(HEADER, "").toString().equals(header)).findFirst()
                  .map(v -> v.getOrDefault(FOOTER, "").toString()).orElse("");

          Tr rowElementFooter = createTrWithText(footer, variables, variable, rprElement);
          tableElement.getContent().add(rowElementFooter);

          contentBlock.getContent().add(tableElement);
          contentBlock.getContent().add(objectFactory.createP());

        }

        parentContent.add(indexElement, container);

      }
    }
  }

  /**
   * One CTBorder instance is shared by all six border sides, so every edge and inner line gets the
   * same single black style.
   */
  public TblPr createTblPrCustom() {

    CTBorder border = objectFactory.createCTBorder();
    border.setColor("000000"); // or hex value e.g. "FF0000"
    border.setSz(BigInteger.ZERO); // border size
    border.setSpace(BigInteger.ZERO);
    border.setVal(STBorder.SINGLE);
    TblBorders borders = new TblBorders();
    borders.setBottom(border);
    borders.setLeft(border);
    borders.setRight(border);
    borders.setTop(border);
    borders.setInsideH(border);
    borders.setInsideV(border);

    TblPr tblPr = objectFactory.createTblPr();
    tblPr.setTblBorders(borders);

    return tblPr;

  }


  /**
   * Header cells come from the metadata field list stored under the same key as the data, in that
   * list's order; without such an entry the header row stays empty.
   */
  public void loadHeaderTable(ModeloDadosResultDTO variables, Entry<String, List<Map<String, Object>>> variable, Tr rowElementHeader, Optional<RPr> rprElement) {

    for (Entry<String, List<MetaModelField>> columnsHeader : variables.getMetadata().entrySet()) {

      if (!variable.getKey().equals(columnsHeader.getKey())) {
        continue;
      }

      for (MetaModelField columnHeader : columnsHeader.getValue()) {
        if (HEADER.equalsIgnoreCase(columnHeader.getFieldName()) || FOOTER.equalsIgnoreCase(columnHeader.getFieldName())) {
          continue;
        }
        Text textElementHeader = objectFactory.createText();
        R rElementHeader = objectFactory.createR();
        P pElementHeader = objectFactory.createP();
        Tc cellElementHeader = objectFactory.createTc();

        rprElement.ifPresent(rpt -> rElementHeader.setRPr((RPr) XmlUtils.deepCopy(rpt)));
        textElementHeader.setValue(columnHeader.getFieldName());
        rElementHeader.getContent().add(textElementHeader);
        pElementHeader.getContent().add(rElementHeader);
        cellElementHeader.getContent().add(pElementHeader);
        rowElementHeader.getContent().add(cellElementHeader);
      }

    }

  }

  /**
   * Cells follow each row map's iteration order, so they line up under the header only when the
   * map keeps the same columns in the same order as the metadata.
   */
  public void loadContentTable(Entry<String, List<Map<String, Object>>> variable, Tbl tableElement, String header, Optional<RPr> rprElement) {
    for (Map<String, Object> columns : variable.getValue()) {
      // The group name is compared case-insensitively with the row's HEADER value; rows lacking
      // HEADER compare against "" and are skipped.
      if (!header.isEmpty() && !header.equalsIgnoreCase(columns.getOrDefault(HEADER, "").toString())) {
        continue;
      }
      Tr rowElement = objectFactory.createTr();
      tableElement.getContent().add(rowElement);

      for (Entry<String, Object> column : columns.entrySet()) {
        if (HEADER.equalsIgnoreCase(column.getKey()) || FOOTER.equalsIgnoreCase(column.getKey())) {
          continue;
        }
        Text textElement = objectFactory.createText();
        R rElement = objectFactory.createR();
        P pElement = objectFactory.createP();
        Tc cellElement = objectFactory.createTc();

        rprElement.ifPresent(rpt -> rElement.setRPr((RPr) XmlUtils.deepCopy(rpt)));
        // Null values become empty cells through objectToString.
        textElement.setValue(objectToString(column.getValue()));
        rElement.getContent().add(textElement);
        pElement.getContent().add(rElement);
        cellElement.getContent().add(pElement);
        rowElement.getContent().add(cellElement);
      }

    }
  }


  /**
   * Each Text node is visited in document order while the collection state records whether a "["
   * has opened a placeholder and whether the joined text has reached "]]".
   */
  @SneakyThrows
  public void setVariablesPrimitive(ModeloDadosResultDTO variables, MainDocumentPart documentPart) {

    List<Text> allText = new ArrayList<>();
    // AtomicReference gives mutable flags that resetAux can clear in place.
    AtomicReference<Boolean> firstElementFound = new AtomicReference<>(Boolean.FALSE);
    AtomicReference<Boolean> lastElementFound = new AtomicReference<>(Boolean.FALSE);

    // Word may split one placeholder across several Text nodes. Texts are collected from the one
    // containing "[" through the one that completes "]]". Their values are joined and written into the
    // first of them, and the rest are blanked.
    String xPath = "//w:p[w:r[w:t]]";
    String startVariable = "[";
    String endVariable = "]]";


    List<Object> elements = documentPart.getJAXBNodesViaXPath(xPath, false);

    for (Object element : elements) {

      // State is reset for every paragraph, so a placeholder cannot span paragraphs, and an
      // unclosed "[" at paragraph end leaves its collected texts untouched.
      resetAux(allText, firstElementFound, lastElementFound);

      P pElement = (P) element;
      List<R> listR = getListRByP(pElement);

      for (R rElement : listR) {

        List<Text> listText = getListTextByR(rElement);

        for (Text textElement : listText) {
          if (textElement.getValue().contains(startVariable)) {
            firstElementFound.set(Boolean.TRUE);
          }

          // The end test joins the already collected texts with the current one, so "]" in one
          // node followed by "]" in the next still completes the placeholder.
          if ((getNewText(allText) + textElement.getValue()).contains(endVariable)) {
            lastElementFound.set(Boolean.TRUE);
          }

          if (firstElementFound.get().equals(Boolean.TRUE)) {
            allText.add(textElement);
          }

          // Example: nodes "Nome: [[cli", "ente.nome" and "]] fim" join to "Nome: [[cliente.nome]]
          // fim"; the first node receives the replaced text and the other two are blanked.
          if (firstElementFound.get().equals(Boolean.TRUE) && lastElementFound.get().equals(Boolean.TRUE)) {

            String newText = getNewText(allText);

            Text textAdjust = getFirstText(allText);


            // If no data key matches, the first node keeps only its own fragment while the other
            // collected nodes are still blanked.
            loadContentPrimitive(variables.getData(), newText, textAdjust);


            removeFirstAndClearTexts(allText, textAdjust);

            resetAux(allText, firstElementFound, lastElementFound);

          }

        }

      }
    }
  }

  /**
   * Only direct R children are returned; runs nested in other paragraph content, such as
   * hyperlinks, are not searched.
   */
  public List<R> getListRByP(P pElement) {

    return pElement
        .getContent()
        .stream()
        .filter(pContent -> Boolean.TRUE.equals(pContent instanceof R))
        .map(pContent -> (R) pContent)
        .collect(Collectors.toList());

  }

  /**
   * Run content holds w:t nodes wrapped in JAXBElement, so the wrappers are filtered by declared
   * type name and unwrapped.
   */
  public List<Text> getListTextByR(R rElement) {

    return rElement
        .getContent()
        .stream()
        .filter(rContent -> Boolean.TRUE.equals(rContent instanceof JAXBElement))
        .filter(rContent -> {
          JAXBElement jaxbElement = (JAXBElement) rContent;
          return jaxbElement.getDeclaredType().getName().contains("org.docx4j.wml.Text");
        })
        .map(rContent -> {
          JAXBElement jaxbElement = (JAXBElement) rContent;
          return (Text) jaxbElement.getValue();
        })
        .collect(Collectors.toList());

  }

  public String getNewText(List<Text> allText) {
    // Monta o novo texto juntando todas as variaveis encontradas
    return allText.stream()
        .map(Text::getValue)
        .collect(Collectors.joining());

  }

  /**
   * The fallback Text is created on every call, even when the list has an element, and it is not
   * attached to the document.
   */
  public Text getFirstText(List<Text> allText) {
    // Representa o primeiro elemento que sera ajustado para ter a alteração do texto
    return allText
        .stream()
        .findFirst()
        .orElse(objectFactory.createText());
  }

  /**
   * Every row of every data key, table keys included, is tried against the joined text. Both key
   * and column are lowercased, so the template must write placeholders in lowercase. Once a
   * placeholder is replaced it no longer matches, so the first row holding that column wins.
   * Example: {"Cliente":[{"Nome":"Ana"}]} turns "[[cliente.nome]]" into "Ana".
   */
  public void loadContentPrimitive(Map<String, List<Map<String, Object>>> data, String newText, Text textAdjust) {

    // Faz a busca de todas as variaveis
    for (Entry<String, List<Map<String, Object>>> variable : data.entrySet()) {
      for (Map<String, Object> columns : variable.getValue()) {
        for (Entry<String, Object> column : columns.entrySet()) {

          String tableWithColumn = String.format("[[%s.%s]]", variable
              .getKey()
              .toLowerCase(), column.getKey().toLowerCase());

          // Encontrou, adiciona ela no valor do elemento do primeiro text
          if (newText.contains(tableWithColumn)) {
            String value = objectToString(column.getValue());
            newText = newText.replace(tableWithColumn, value);
            textAdjust.setValue(newText);
          }
        }
      }
    }
  }


  public String objectToString(Object obj) {

    return Objects.nonNull(obj) ? obj.toString() : StringUtils.EMPTY;

  }


  /**
   * The first text is taken out of the list before blanking, so it keeps the substituted value
   * while the fragments of the placeholder in the other nodes disappear.
   */
  public void removeFirstAndClearTexts(List<Text> allText, Text textAdjust) {
    // Remove o item que contem o texto
    allText.remove(textAdjust);

    // Limpa os textos, esvaziando a variavel para nao gerar elementos [ ou ]
    allText.forEach(text -> text.setValue(StringUtils.EMPTY));

  }

  public void resetAux(List<Text> allText, AtomicReference<Boolean> firstElementFound, AtomicReference<Boolean> lastElementFound) {

    allText.clear();
    firstElementFound.set(Boolean.FALSE);
    lastElementFound.set(Boolean.FALSE);

  }

  /**
   * Builds a one-cell row whose grid span equals the visible column count, so the title or footer
   * text stretches across the table.
   */
  public Tr createTrWithText(String text, ModeloDadosResultDTO variables, Entry<String, List<Map<String, Object>>> variable, Optional<RPr> rprElement) {

    // HEADER and FOOTER fields are excluded to match the cells produced by loadHeaderTable.
    // Example: fields nome, valor and HEADER give a span of 2.
    int numCols = (int) variables.getMetadata().get(variable.getKey()).stream()
        .filter(v -> !HEADER.equalsIgnoreCase(v.getFieldName()) && !FOOTER.equalsIgnoreCase(v.getFieldName())).count();

    Tr rowElement = objectFactory.createTr();

    P pElement = objectFactory.createP();
    R rElement = objectFactory.createR();
    Text textElement = objectFactory.createText();
    Tc cellElement = objectFactory.createTc();
    TcPr tcPrElement = objectFactory.createTcPr();

    TcPrInner.GridSpan gridElement = objectFactory.createTcPrInnerGridSpan();
    gridElement.setVal(BigInteger.valueOf(numCols));

    textElement.setValue(text);
    rprElement.ifPresent(rpr -> rElement.setRPr((RPr) XmlUtils.deepCopy(rpr)));
    tcPrElement.setGridSpan(gridElement);

    cellElement.setTcPr(tcPrElement);
    rElement.getContent().add(textElement);
    pElement.getContent().add(rElement);
    cellElement.getContent().add(pElement);

    rowElement.getContent().add(cellElement);

    return rowElement;
  }

}
