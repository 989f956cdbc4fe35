package br.com.ralronex.adm.parametro;

import br.com.ralronex.adm.enums.ParametroTipoEnum;
import br.com.ralronex.adm.utils.ListUtils;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.primitives.Longs;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public interface BaseParametroEntity<PK extends Serializable> extends EloEntity<PK> {

  /**
   * Prefix and separator of file-reference values; the service keeps its own copies, which must
   * match these.
   */
  String ARQUIVO_PREFIX = "arquivo://";
  String ARQUIVO_NOME_SEPARATOR = "/";

  Logger LOG = Logger.getLogger(BaseParametroEntity.class.getName());

  void setValor(String valor);

  String getValor();

  @JsonProperty("valorPadrao")
  String getValorPadrao();

  Long getCodigo();

  PK getId();

  void setId(PK id);

  Long getEntidade();

  String getTipo();

  Boolean getBooleanValue();

  default Long getLongValue() {
    // Both a non-numeric and a null valor end in NumberFormatException from Long.valueOf, so both
    // give null.
    try {
      return Long.valueOf(getValor());
    } catch (final NumberFormatException e) {
      return null;
    }
  }

  @JsonProperty("arquivo")
  default ArquivoDTO getArquivo() {
    // Only ARQUIVO-typed parameters resolve to a file; getId may be null past this point
    // and is logged as such.
    if (!ParametroTipoEnum.ARQUIVO.getValor().equals(getTipo())) return null;
    LOG.info(String.format("Resolvendo arquivo: %s", getId()));
    String valor = getValor();
    // startsWithIgnoreCase returns false for a null valor, so unset values also end here.
    if (!StringUtils.startsWithIgnoreCase(valor, ARQUIVO_PREFIX)) {
      LOG.fine("Parâmetro não definido como arquivo.");
      return null;
    }
    String arquivoInfo = valor.substring(ARQUIVO_PREFIX.length());
    List<String> arquivoParts = Arrays.asList(arquivoInfo.split(ARQUIVO_NOME_SEPARATOR, 2));
    Long idArquivo = Longs.tryParse(arquivoParts.getFirst());
    String nomeArquivo = ListUtils.getOrNull(arquivoParts, 1);
    // Longs.tryParse yields null for a non-numeric id, and a missing or blank name part is
    // rejected here as well.
    if (Objects.isNull(idArquivo) || StringUtils.isBlank(nomeArquivo)) {
      LOG.warning(String.format("Valor inválido do parâmetro %s: %s", getId(), getValor()));
      return null;
    }
    LOG.fine(String.format("Resolvendo arquivo de parâmetro. idArquivo: %d, nomeArquivo: %s", idArquivo, nomeArquivo));
    ArquivoDTO arquivoDTO = new ArquivoDTO();
    arquivoDTO.setId(idArquivo);
    arquivoDTO.setNome(nomeArquivo);
    return arquivoDTO;
  }
}
