/*
 * Flattens one Tramite and the Processo it belongs to into a PapeletaDatasetRecord for a report
 * row. apply copies the identity, person, user and lot fields, putting empty text or zero where
 * the person or lot is null, and turns the HTML parecer into a plain-text Clob. It then looks for
 * the tramite whose sequence is one less than this one and uses it for the tramiteAnterior fields
 * and, through transformarLocalOrigem, for the origin. The three transformar helpers each fill
 * their own fields of the same record.
 */
package br.com.ralronex.protocolo.report.function;

import static java.util.Objects.nonNull;
import static java.util.Optional.ofNullable;

import br.com.ralronex.adm.utils.HtmlUtils;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.report.datasetrecord.PapeletaDatasetRecord;

import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.util.Optional;
import java.util.function.Function;

import javax.sql.rowset.serial.SerialClob;

import lombok.SneakyThrows;

public class TramiteToPapeletaDatasetRecord implements Function<Tramite, PapeletaDatasetRecord> {

	@Override
	public PapeletaDatasetRecord apply(final Tramite tramite) {
		final Processo processo = tramite.getId().getProcesso();
		PapeletaDatasetRecord dto = new PapeletaDatasetRecord();
		// A null parecer stays null in the record; see convertClobParecer.
		dto.setParecer(convertClobParecer(tramite.getParecer()));

		dto.setAno(processo.getId().getAno());
		dto.setNome(ofNullable(processo.getPessoa()).map(Pessoa::getNome).orElse(""));
		dto.setCodPessoa(
				ofNullable(tramite.getId().getProcesso().getPessoa()).map(Pessoa::getId).orElse(0L));
		dto.setNomeRequerente(
				ofNullable(tramite.getId().getProcesso().getPessoa()).map(Pessoa::getNome).orElse(""));
		// Nothing else in this mapper sets responsavelDestino, so it stays blank; only the
		// destination local is filled, by transformarLocalDestino.
		dto.setResponsavelDestino("");

		dto.setTipo(processo.getId().getTipo().getId());
		dto.setDescTipo(processo.getId().getTipo().getDescricao());
		dto.setFuncao(tramite.getFuncao().getDescricao());
		dto.setNomeEntidade(processo.getId().getEntidade().getNome());
		dto.setNumero(processo.getId().getNumero());
		dto.setResponsavelOrigem(tramite.getUsuarioRegistro());
		dto.setSequencia(tramite.getId().getSequencia());
		dto.setUsuarioRegistro(tramite.getUsuarioRegistro());
		ofNullable(tramite.getUsuario()).ifPresent(u -> {
			dto.setNomeUsuario(u.getNome());
			dto.setCpfUsuario(u.getCpf());
		});

		// Example: for sequence 3 the search is for sequence 2. For sequence 1 it is for 0, and if
		// no tramite has that sequence, every tramiteAnterior field stays unset.
		Long sequenciaTramiteAnterior = tramite.getSequencia() - 1 ;
		Optional<Tramite> tramiteAnteriorOptional = processo.getTramites().stream().filter(t -> t.getSequencia().equals(sequenciaTramiteAnterior)).findAny();

		tramiteAnteriorOptional.ifPresent(ta -> {
			dto.setTramiteAnteriorUsuario(ta.getUsuarioRegistro());
			ofNullable(ta.getLocal()).ifPresent(l -> {
				dto.setTramiteAnteriorLocal(l.getId().getId());
				dto.setTramiteAnteriorLocalDescricao(l.getDescricao());
			});
			ofNullable(ta.getUsuario()).ifPresent(ua -> {
				dto.setTramiteAnteriorCpfUsuario(ua.getCpf());
				dto.setTramiteAnteriorNomeUsuario(ua.getNome());
			});
		});

		// A missing lot or lot sequence becomes 0 rather than null.
		dto.setLote(ofNullable(tramite.getLote()).orElse(0L));
		dto.setLoteSequencia(ofNullable(tramite.getLoteSequencia()).orElse(0L));

		if (nonNull(tramite.getUsuario())) {
			dto.setNomeUsuario(tramite.getUsuario().getNome());
		}

		// Date and time are converted to java.sql types only when present; otherwise those record
		// fields are left unset.
		if (nonNull(tramite.getData())) {
			dto.setData(Date.valueOf(tramite.getData()));
		}
		if (nonNull(tramite.getHora())) {
			dto.setHora(Time.valueOf(tramite.getHora()));
		}
		transformarAssunto(processo, dto);
		transformarLocalDestino(tramite, dto);
		transformarLocalOrigem(tramite, dto);
		return dto;
	}

	/**
	 * The origin is the local of the previous tramite (sequence minus one) when that tramite
	 * exists. If it exists but has no local, the origin stays unset. If it does not exist, the
	 * process's own localOrigem is used, which must then be non-null.
	 */
	private void transformarLocalOrigem(Tramite tramite, PapeletaDatasetRecord dto) {
		final Processo processo = tramite.getId().getProcesso();
		Optional<Tramite> tramiteAnterior = processo.findBySequencia(tramite.getSequencia() - 1);
		if (tramiteAnterior.isPresent()) {
			if (nonNull(tramiteAnterior.get().getLocal())) {
				dto.setCodLocalOrigem(tramiteAnterior.get().getLocal().getId().getId());
				dto.setOrigem(tramiteAnterior.get().getLocal().getDescricao());
			}
		} else {
			dto.setCodLocalOrigem(processo.getLocalOrigem().getId().getId());
			dto.setOrigem(processo.getLocalOrigem().getDescricao());
		}
	}

	private void transformarLocalDestino(Tramite tramite, PapeletaDatasetRecord dto) {
		if (nonNull(tramite.getLocal())) {
			dto.setCodlocaldestino(tramite.getLocal().getId().getId());
			dto.setDestino(tramite.getLocal().getDescricao());
		}
	}

	private void transformarAssunto(Processo processo, PapeletaDatasetRecord dto) {
		if (nonNull(processo.getAssunto())) {
			dto.setCodAssunto(processo.getAssunto().getId());
			dto.setDescAssunto(processo.getAssunto().getDescricao());
			dto.setDescricao(processo.getAssunto().getDescricao());
		}
	}

	@SneakyThrows
	private Clob convertClobParecer(String parecer) {

		if (parecer == null) {
			return null;
		}

		parecer = HtmlUtils.toText(parecer).trim();

		return new SerialClob(parecer.toCharArray());
	}
}
