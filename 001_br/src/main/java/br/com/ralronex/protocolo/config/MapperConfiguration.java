/*
 * Exposes one Spring bean per domain type, each a DTOConverter that builds a domain object from
 * its DTO with from and a DTO from a domain object with to. Each converter is an anonymous class
 * that does no mapping of its own. It forwards every call to the single ProtocoloMapper injected
 * through the constructor, so all mapping rules live in that mapper and every bean shares it. The
 * beans differ in one way: some pass the caller's existing object on to the mapper, while others
 * drop it and map from the DTO alone.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.core.web.rest.dto.DTOConverter;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.Bairro;
import br.com.ralronex.protocolo.domain.Caixa;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.domain.Coordenadoria;
import br.com.ralronex.protocolo.domain.Diretoria;
import br.com.ralronex.protocolo.domain.Documento;
import br.com.ralronex.protocolo.domain.Gerencia;
import br.com.ralronex.protocolo.domain.GrauSigilo;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Logradouro;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoAssinaturaConfig;
import br.com.ralronex.protocolo.domain.ProcessoFavorito;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.Roteiro;
import br.com.ralronex.protocolo.domain.Secretaria;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.domain.TipoAusencia;
import br.com.ralronex.protocolo.domain.TipoNotificacao;
import br.com.ralronex.protocolo.domain.TipoParticipante;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentaria;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioAusencia;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioResponsavel;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.BairroDTO;
import br.com.ralronex.protocolo.dto.CaixaDTO;
import br.com.ralronex.protocolo.dto.CidadeDTO;
import br.com.ralronex.protocolo.dto.CoordenadoriaDTO;
import br.com.ralronex.protocolo.dto.DiretoriaDTO;
import br.com.ralronex.protocolo.dto.DocumentoDTO;
import br.com.ralronex.protocolo.dto.GerenciaDTO;
import br.com.ralronex.protocolo.dto.GrauSigiloDTO;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.LogradouroDTO;
import br.com.ralronex.protocolo.dto.ParametroDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssinaturaConfigDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoFavoritoDTO;
import br.com.ralronex.protocolo.dto.RoteiroDTO;
import br.com.ralronex.protocolo.dto.SecretariaDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TipoAusenciaDTO;
import br.com.ralronex.protocolo.dto.TipoNotificacaoDTO;
import br.com.ralronex.protocolo.dto.TipoParticipanteDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;
import br.com.ralronex.protocolo.dto.UnidadeDTO;
import br.com.ralronex.protocolo.dto.UnidadeOrcamentariaDTO;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;
import br.com.ralronex.protocolo.dto.UsuarioDTO;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioResponsavelDTO;
import br.com.ralronex.protocolo.dto.mp.DadosProcessoMPDTO;
import br.com.ralronex.protocolo.mp.domain.DadosProcessoMP;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MapperConfiguration {

	/**
	 * Shared by every converter below; the anonymous classes read it from this configuration
	 * instance on each call rather than holding their own copy.
	 */
	private final ProtocoloMapper mapper;

	/**
	 * Spring supplies the mapper through this constructor, so no converter bean can be created
	 * until a ProtocoloMapper bean exists.
	 */
	public MapperConfiguration(ProtocoloMapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * Local converter: from hands both dto and existing to mapper.toLocal, so whether existing is
	 * filled in or a new object is returned is decided by the mapper; to goes through toLocalDTO.
	 * Spring can inject this bean wherever a DTOConverter<Local, LocalDTO> is requested, because
	 * it matches on the generic type arguments.
	 */
	@Bean
	public DTOConverter<Local, LocalDTO> localConverter() {
		return new DTOConverter<Local, LocalDTO>() {
			@Override
			public Local from(LocalDTO dto, Local existing) {
				return mapper.toLocal(dto, existing);
			}

			@Override
			public LocalDTO to(Local local) {
				return mapper.toLocalDTO(local);
			}
		};
	}

	/**
	 * Bairro converter following the Local pattern: both arguments of from reach mapper.toBairro,
	 * and the reverse direction uses toBairroDTO.
	 */
	@Bean
	public DTOConverter<Bairro, BairroDTO> bairroConverter() {
		return new DTOConverter<Bairro, BairroDTO>() {
			@Override
			public Bairro from(BairroDTO dto, Bairro existing) {
				return mapper.toBairro(dto, existing);
			}

			@Override
			public BairroDTO to(Bairro bairro) {
				return mapper.toBairroDTO(bairro);
			}
		};
	}

	/**
	 * Cidade converter with the two-argument from; the entity goes straight to toCidadeDTO, so how
	 * a null entity is handled is up to that mapper method.
	 */
	@Bean
	public DTOConverter<Cidade, CidadeDTO> cidadeConverter() {
		return new DTOConverter<Cidade, CidadeDTO>() {
			@Override
			public Cidade from(CidadeDTO dto, Cidade existing) {
				return mapper.toCidade(dto, existing);
			}

			@Override
			public CidadeDTO to(Cidade entity) {
				return mapper.toCidadeDTO(entity);
			}
		};
	}

	/**
	 * Processo converter; existing is forwarded to toProcesso, so a caller holding an already
	 * loaded Processo can pass it in and let the mapper decide what is kept.
	 */
	@Bean
	public DTOConverter<Processo, ProcessoDTO> processoConverter() {
		return new DTOConverter<Processo, ProcessoDTO>() {
			@Override
			public Processo from(ProcessoDTO dto, Processo existing) {
				return mapper.toProcesso(dto, existing);
			}

			@Override
			public ProcessoDTO to(Processo processo) {
				return mapper.toProcessoDTO(processo);
			}
		};
	}

	/**
	 * ProcessoAssinaturaConfig converter that keeps existing in the call to
	 * toProcessoAssinaturaConfig; the parameter of to is named processo but holds the
	 * ProcessoAssinaturaConfig being mapped.
	 */
	@Bean
	public DTOConverter<ProcessoAssinaturaConfig, ProcessoAssinaturaConfigDTO> processoAssinaturaConfigConverter() {
		return new DTOConverter<ProcessoAssinaturaConfig, ProcessoAssinaturaConfigDTO>() {
			@Override
			public ProcessoAssinaturaConfig from(ProcessoAssinaturaConfigDTO dto, ProcessoAssinaturaConfig existing) {
				return mapper.toProcessoAssinaturaConfig(dto, existing);
			}

			@Override
			public ProcessoAssinaturaConfigDTO to(ProcessoAssinaturaConfig processo) {
				return mapper.toProcessoAssinaturaConfigDTO(processo);
			}
		};
	}

	/**
	 * Pessoa converter; from passes existing on to toPessoa, and to maps through toPessoaDTO.
	 */
	@Bean
	public DTOConverter<Pessoa, PessoaDTO> pessoaConverter() {
		return new DTOConverter<Pessoa, PessoaDTO>() {
			@Override
			public Pessoa from(PessoaDTO dto, Pessoa existing) {
				return mapper.toPessoa(dto, existing);
			}

			@Override
			public PessoaDTO to(Pessoa pessoa) {
				return mapper.toPessoaDTO(pessoa);
			}
		};
	}

	/**
	 * Logradouro converter in the two-argument style; existing reaches toLogradouro along with the
	 * DTO.
	 */
	@Bean
	public DTOConverter<Logradouro, LogradouroDTO> logradouroConverter() {
		return new DTOConverter<Logradouro, LogradouroDTO>() {
			@Override
			public Logradouro from(LogradouroDTO dto, Logradouro existing) {
				return mapper.toLogradouro(dto, existing);
			}

			@Override
			public LogradouroDTO to(Logradouro entity) {
				return mapper.toLogradouroDTO(entity);
			}
		};
	}

	/**
	 * Caixa converter; both dto and existing are given to toCaixa, and toCaixaDTO handles the
	 * reverse direction.
	 */
	@Bean
	public DTOConverter<Caixa, CaixaDTO> caixaConverter() {
		return new DTOConverter<Caixa, CaixaDTO>() {
			@Override
			public Caixa from(CaixaDTO dto, Caixa existing) {
				return mapper.toCaixa(dto, existing);
			}

			@Override
			public CaixaDTO to(Caixa caixa) {
				return mapper.toCaixaDTO(caixa);
			}
		};
	}

	/**
	 * Assunto converter using the two-argument toAssunto, so the mapper sees any Assunto the
	 * caller supplies.
	 */
	@Bean
	public DTOConverter<Assunto, AssuntoDTO> assuntoConverter() {
		return new DTOConverter<Assunto, AssuntoDTO>() {
			@Override
			public Assunto from(AssuntoDTO dto, Assunto existing) {
				return mapper.toAssunto(dto, existing);
			}

			@Override
			public AssuntoDTO to(Assunto assunto) {
				return mapper.toAssuntoDTO(assunto);
			}
		};
	}

	@Bean
	public DTOConverter<Documento, DocumentoDTO> documentoConverter() {
		return new DTOConverter<Documento, DocumentoDTO>() {
			@Override
			public Documento from(DocumentoDTO dto, Documento existing) {
				return mapper.toDocumento(dto, existing);
			}

			@Override
			public DocumentoDTO to(Documento documento) {
				return mapper.toDocumentoDTO(documento);
			}
		};
	}

	/**
	 * Unidade converter whose from ignores existing: only the DTO reaches mapper.toUnidade, so
	 * whatever a caller passes as existing has no effect on the result. Switching to a
	 * two-argument mapper call would change that behaviour for every caller of this bean.
	 */
	@Bean
	public DTOConverter<Unidade, UnidadeDTO> unidadeConverter() {
		return new DTOConverter<Unidade, UnidadeDTO>() {
			@Override
			public Unidade from(UnidadeDTO dto, Unidade existing) {
				return mapper.toUnidade(dto);
			}

			@Override
			public UnidadeDTO to(Unidade unidade) {
				return mapper.toUnidadeDTO(unidade);
			}
		};
	}

	/**
	 * TipoNotificacao converter; from forwards existing to toTipoNotificacao.
	 */
	@Bean
	public DTOConverter<TipoNotificacao, TipoNotificacaoDTO> tipoNotificacaoConverter() {
		return new DTOConverter<TipoNotificacao, TipoNotificacaoDTO>() {
			@Override
			public TipoNotificacao from(TipoNotificacaoDTO dto, TipoNotificacao existing) {
				return mapper.toTipoNotificacao(dto, existing);
			}

			@Override
			public TipoNotificacaoDTO to(TipoNotificacao tipoNotificacao) {
				return mapper.toTipoNotificacaoDTO(tipoNotificacao);
			}
		};
	}

	/**
	 * TipoProcesso converter; both arguments go to toTipoProcesso, and to uses toTipoProcessoDTO.
	 */
	@Bean
	public DTOConverter<TipoProcesso, TipoProcessoDTO> tipoProcessoConverter() {
		return new DTOConverter<TipoProcesso, TipoProcessoDTO>() {
			@Override
			public TipoProcesso from(TipoProcessoDTO dto, TipoProcesso existing) {
				return mapper.toTipoProcesso(dto, existing);
			}

			@Override
			public TipoProcessoDTO to(TipoProcesso tipoProcesso) {
				return mapper.toTipoProcessoDTO(tipoProcesso);
			}
		};
	}

	/**
	 * Situacao converter in the two-argument style, forwarding existing to toSituacao.
	 */
	@Bean
	public DTOConverter<Situacao, SituacaoDTO> situacaoConverter() {
		return new DTOConverter<Situacao, SituacaoDTO>() {
			@Override
			public Situacao from(SituacaoDTO dto, Situacao existing) {
				return mapper.toSituacao(dto, existing);
			}

			@Override
			public SituacaoDTO to(Situacao situacao) {
				return mapper.toSituacaoDTO(situacao);
			}
		};
	}

	/**
	 * Gerencia converter that drops existing; the result of from depends only on the DTO given to
	 * toGerencia.
	 */
	@Bean
	public DTOConverter<Gerencia, GerenciaDTO> gerenciaConverter() {
		return new DTOConverter<Gerencia, GerenciaDTO>() {
			@Override
			public Gerencia from(GerenciaDTO dto, Gerencia existing) {
				return mapper.toGerencia(dto);
			}

			@Override
			public GerenciaDTO to(Gerencia gerencia) {
				return mapper.toGerenciaDTO(gerencia);
			}
		};
	}

	/**
	 * Coordenadoria converter where existing is not used; from calls the one-argument
	 * toCoordenadoria.
	 */
	@Bean
	public DTOConverter<Coordenadoria, CoordenadoriaDTO> coordenadoriaConverter() {
		return new DTOConverter<Coordenadoria, CoordenadoriaDTO>() {
			@Override
			public Coordenadoria from(CoordenadoriaDTO dto, Coordenadoria existing) {
				return mapper.toCoordenadoria(dto);
			}

			@Override
			public CoordenadoriaDTO to(Coordenadoria coordenadoria) {
				return mapper.toCoordenadoriaDTO(coordenadoria);
			}
		};
	}

	/**
	 * Diretoria converter; like the Gerencia and Coordenadoria ones, its from maps the DTO alone
	 * through toDiretoria.
	 */
	@Bean
	public DTOConverter<Diretoria, DiretoriaDTO> diretoriaConverter() {
		return new DTOConverter<Diretoria, DiretoriaDTO>() {
			@Override
			public Diretoria from(DiretoriaDTO dto, Diretoria existing) {
				return mapper.toDiretoria(dto);
			}

			@Override
			public DiretoriaDTO to(Diretoria diretoria) {
				return mapper.toDiretoriaDTO(diretoria);
			}
		};
	}

	/**
	 * Usuario converter; existing is forwarded to toUsuario, so the mapper can see an already
	 * loaded Usuario.
	 */
	@Bean
	public DTOConverter<Usuario, UsuarioDTO> usuarioConverter() {
		return new DTOConverter<Usuario, UsuarioDTO>() {
			@Override
			public Usuario from(UsuarioDTO dto, Usuario existing) {
				return mapper.toUsuario(dto, existing);
			}

			@Override
			public UsuarioDTO to(Usuario usuario) {
				return mapper.toUsuarioDTO(usuario);
			}
		};
	}

	/**
	 * Secretaria converter with the two-argument from, passing existing to toSecretaria.
	 */
	@Bean
	public DTOConverter<Secretaria, SecretariaDTO> secretariaConverter() {
		return new DTOConverter<Secretaria, SecretariaDTO>() {
			@Override
			public Secretaria from(SecretariaDTO dto, Secretaria existing) {
				return mapper.toSecretaria(dto, existing);
			}

			@Override
			public SecretariaDTO to(Secretaria secretaria) {
				return mapper.toSecretariaDTO(secretaria);
			}
		};
	}

	/**
	 * Parametro converter whose from ignores existing and returns whatever toParametro builds from
	 * the DTO.
	 */
	@Bean
	public DTOConverter<Parametro, ParametroDTO> parametroConverter() {
		return new DTOConverter<Parametro, ParametroDTO>() {
			@Override
			public Parametro from(ParametroDTO dto, Parametro existing) {
				return mapper.toParametro(dto);
			}

			@Override
			public ParametroDTO to(Parametro entity) {
				return mapper.toParametroDTO(entity);
			}
		};
	}

	/**
	 * UsuarioResponsavel converter; both dto and existing reach toUsuarioResponsavel.
	 */
	@Bean
	public DTOConverter<UsuarioResponsavel, UsuarioResponsavelDTO> usuarioResponsavelConverter() {
		return new DTOConverter<UsuarioResponsavel, UsuarioResponsavelDTO>() {
			@Override
			public UsuarioResponsavel from(UsuarioResponsavelDTO dto, UsuarioResponsavel existing) {
				return mapper.toUsuarioResponsavel(dto, existing);
			}

			@Override
			public UsuarioResponsavelDTO to(UsuarioResponsavel usuarioResponsavel) {
				return mapper.toUsuarioResponsavelDTO(usuarioResponsavel);
			}
		};
	}

	/**
	 * UnidadeOrcamentaria converter; from uses only the DTO, so a supplied existing object is
	 * discarded.
	 */
	@Bean
	public DTOConverter<UnidadeOrcamentaria, UnidadeOrcamentariaDTO> unidadeOrcamentariaConverter() {
		return new DTOConverter<UnidadeOrcamentaria, UnidadeOrcamentariaDTO>() {
			@Override
			public UnidadeOrcamentaria from(UnidadeOrcamentariaDTO dto, UnidadeOrcamentaria existing) {
				return mapper.toUnidadeOrcamentaria(dto);
			}

			@Override
			public UnidadeOrcamentariaDTO to(UnidadeOrcamentaria entity) {
				return mapper.toUnidadeOrcamentariaDTO(entity);
			}
		};
	}

	/**
	 * Roteiro converter in the one-argument style: toRoteiro receives the DTO and never the
	 * existing Roteiro.
	 */
	@Bean
	public DTOConverter<Roteiro, RoteiroDTO> roteiroConverter() {
		return new DTOConverter<Roteiro, RoteiroDTO>() {
			@Override
			public Roteiro from(RoteiroDTO dto, Roteiro existing) {
				return mapper.toRoteiro(dto);
			}

			@Override
			public RoteiroDTO to(Roteiro entity) {
				return mapper.toRoteiroDTO(entity);
			}
		};
	}

	/**
	 * ProcessoArquivo converter; existing is forwarded to toProcessoArquivo together with the DTO.
	 */
	@Bean
	public DTOConverter<ProcessoArquivo, ProcessoArquivoDTO> processoArquivoConverter() {
		return new DTOConverter<ProcessoArquivo, ProcessoArquivoDTO>() {
			@Override
			public ProcessoArquivo from(ProcessoArquivoDTO dto, ProcessoArquivo existing) {
				return mapper.toProcessoArquivo(dto, existing);
			}

			@Override
			public ProcessoArquivoDTO to(ProcessoArquivo entity) {
				return mapper.toProcessoArquivoDTO(entity);
			}
		};
	}

	/**
	 * GrauSigilo converter whose from maps the DTO alone through toGrauSigilo.
	 */
	@Bean
	public DTOConverter<GrauSigilo, GrauSigiloDTO> grauSigiloConverter() {
		return new DTOConverter<GrauSigilo, GrauSigiloDTO>() {
			@Override
			public GrauSigilo from(GrauSigiloDTO dto, GrauSigilo existing) {
				return mapper.toGrauSigilo(dto);
			}

			@Override
			public GrauSigiloDTO to(GrauSigilo entity) {
				return mapper.toGrauSigiloDTO(entity);
			}
		};
	}

	/**
	 * TipoParticipante converter; existing is ignored and toTipoParticipante gets only the DTO.
	 */
	@Bean
	public DTOConverter<TipoParticipante, TipoParticipanteDTO> tipoParticipanteConverter() {
		return new DTOConverter<TipoParticipante, TipoParticipanteDTO>() {
			@Override
			public TipoParticipante from(TipoParticipanteDTO dto, TipoParticipante existing) {
				return mapper.toTipoParticipante(dto);
			}

			@Override
			public TipoParticipanteDTO to(TipoParticipante entity) {
				return mapper.toTipoParticipanteDTO(entity);
			}
		};
	}

	/**
	 * UsuarioLocal converter in the one-argument style; from returns the result of
	 * toUsuarioLocal(dto).
	 */
	@Bean
	public DTOConverter<UsuarioLocal, UsuarioLocalDTO> usuarioLocalConverter() {
		return new DTOConverter<UsuarioLocal, UsuarioLocalDTO>() {
			@Override
			public UsuarioLocal from(UsuarioLocalDTO dto, UsuarioLocal existing) {
				return mapper.toUsuarioLocal(dto);
			}

			@Override
			public UsuarioLocalDTO to(UsuarioLocal entity) {
				return mapper.toUsuarioLocalDTO(entity);
			}
		};
	}

	/**
	 * ProcessoFavorito converter; from does not pass existing on, so the mapper works from the DTO
	 * alone.
	 */
	@Bean
	public DTOConverter<ProcessoFavorito, ProcessoFavoritoDTO> processoFavoritoConverter() {
		return new DTOConverter<ProcessoFavorito, ProcessoFavoritoDTO>() {
			@Override
			public ProcessoFavorito from(ProcessoFavoritoDTO dto, ProcessoFavorito existing) {
				return mapper.toProcessoFavorito(dto);
			}

			@Override
			public ProcessoFavoritoDTO to(ProcessoFavorito entity) {
				return mapper.toProcessoFavoritoDTO(entity);
			}
		};
	}

	/**
	 * ProcessoAndamento converter where existing is dropped and toProcessoAndamento maps only the
	 * DTO.
	 */
	@Bean
	public DTOConverter<ProcessoAndamento, ProcessoAndamentoDTO> processoAndamentoConverter() {
		return new DTOConverter<ProcessoAndamento, ProcessoAndamentoDTO>() {
			@Override
			public ProcessoAndamento from(ProcessoAndamentoDTO dto, ProcessoAndamento existing) {
				return mapper.toProcessoAndamento(dto);
			}

			@Override
			public ProcessoAndamentoDTO to(ProcessoAndamento entity) {
				return mapper.toProcessoAndamentoDTO(entity);
			}
		};
	}

	/**
	 * Converter for DadosProcessoMP, whose domain and DTO types come from the mp packages rather
	 * than the main domain and dto ones; from ignores existing and calls toDadosProcessoMP with
	 * the DTO.
	 */
	@Bean
	public DTOConverter<DadosProcessoMP, DadosProcessoMPDTO> dadosProcessoMPConverter() {
		return new DTOConverter<DadosProcessoMP, DadosProcessoMPDTO>() {
			@Override
			public DadosProcessoMP from(DadosProcessoMPDTO dto, DadosProcessoMP existing) {
				return mapper.toDadosProcessoMP(dto);
			}

			@Override
			public DadosProcessoMPDTO to(DadosProcessoMP entity) {
				return mapper.toDadosProcessoMPDTO(entity);
			}
		};
	}
	
	/**
	 * TipoAusencia converter; from uses only the DTO, through toTipoAusencia.
	 */
	@Bean
	public DTOConverter<TipoAusencia, TipoAusenciaDTO> tipoAusenciaConverter() {
		return new DTOConverter<TipoAusencia, TipoAusenciaDTO>() {
			@Override
			public TipoAusencia from(TipoAusenciaDTO dto, TipoAusencia existing) {
				return mapper.toTipoAusencia(dto);
			}

			@Override
			public TipoAusenciaDTO to(TipoAusencia entity) {
				return mapper.toTipoAusenciaDTO(entity);
			}
		};
	}
	
	/**
	 * UsuarioAusencia converter; existing is ignored and toUsuarioAusencia builds the result from
	 * the DTO.
	 */
	@Bean
	public DTOConverter<UsuarioAusencia, UsuarioAusenciaDTO> usuarioAusenciaConverter() {
		return new DTOConverter<UsuarioAusencia, UsuarioAusenciaDTO>() {
			@Override
			public UsuarioAusencia from(UsuarioAusenciaDTO dto, UsuarioAusencia existing) {
				return mapper.toUsuarioAusencia(dto);
			}

			@Override
			public UsuarioAusenciaDTO to(UsuarioAusencia entity) {
				return mapper.toUsuarioAusenciaDTO(entity);
			}
		};
	}
	
}
